/*
 * Defines a marker Event type and a SimpleEvent holding one public, mutable signal. create returns
 * whatever the given supplier produces.
 */
package com.ixraria.zhuchengjiaoyu.livedata;

import android.support.annotation.NonNull;

import com.annimon.stream.function.Supplier;

/**
 * 封装了事件
 */
public final class EventFactory {

    public interface Event {
    }

    /**
     * 携带一个信号的简单事件
     */
    public static class SimpleEvent<G> implements Event {
        public G signal;

        public SimpleEvent(G signal) {
            this.signal = signal;
        }
    }

    /**
     * Calls the supplier once per call and returns its result unchanged, including null.
     */
    public static Event create(@NonNull  Supplier<Event> supplier){
        return supplier.get();
    }
}
