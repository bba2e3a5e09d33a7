/*
 * Process-wide singleton that maps string keys to shared LiveData instances, creating each on
 * first request. Observers get only the values set while they are active, because BusLiveData
 * marks each setValue dispatch and its wrapped observers ignore any delivery outside one.
 */
package com.ixraria.zhuchengjiaoyu.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件总线：同一个 key 共用一个 LiveData（不论传入的类型）。
 * 事件只交给发出时处于活动状态的观察者，不会补发给之后订阅或之后回到前台的页面（例如 "reLogin"）
 */
public final class LiveDataBus {

    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    private static class Holder {
        private static final LiveDataBus INSTANCE = new LiveDataBus();
    }

    public static LiveDataBus get() {
        return Holder.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusLiveData<>();
            bus.put(key, liveData);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) liveData;
    }

    private static class BusLiveData<T> extends MutableLiveData<T> {
        /**
         * 正在分发 setValue 发出的事件（postValue 最终也走 setValue）
         */
        private boolean dispatching;

        @Override
        public void setValue(T value) {
            // LiveData delivers to active observers inside super.setValue, so the flag is true
            // exactly during that synchronous delivery.
            dispatching = true;
            try {
                super.setValue(value);
            } finally {
                // Reset in finally so an observer that throws cannot leave later replays marked as
                // live.
                dispatching = false;
            }
        }

        /**
         * 只把事件交给发出时处于活动状态的观察者；订阅时或重新变为活动时补发的旧值被丢弃
         */
        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, t -> {
                if (dispatching) {
                    observer.onChanged(t);
                }
            });
        }
    }
}
