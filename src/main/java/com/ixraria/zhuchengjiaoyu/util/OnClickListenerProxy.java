/*
 * Wraps a click listener and drops repeat clicks on the same view that arrive within the interval,
 * which is one second by default.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.os.SystemClock;
import android.view.View;

import com.annimon.stream.Optional;

public class OnClickListenerProxy implements View.OnClickListener {
    private static final long DEFAULT_INTERVAL = 1000;
    private View.OnClickListener listener;
    private long interval;
    private long prevTime;
    private View prevView;

    public OnClickListenerProxy(View.OnClickListener listener) {
        this(listener, DEFAULT_INTERVAL);
    }

    public OnClickListenerProxy(View.OnClickListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long realTime = SystemClock.elapsedRealtime();
        // elapsedRealtime is not changed by clock adjustments. prevTime moves only when a click is
        // forwarded, so clicks at 0, 600 and 1100 ms on one view forward the first and third. A
        // null listener is skipped.
        if (!v.equals(prevView) || realTime - prevTime > interval) {
            prevTime = realTime;
            prevView = v;
            Optional.ofNullable(listener).ifPresent(l -> l.onClick(v));
        }
    }
}
