/*
 * Publishes network availability as one process-wide LiveData<Boolean>, built lazily by
 * getInstance. While observers are active, onActive registers a connectivity broadcast receiver
 * and onInactive removes it. Each broadcast sets true only when an active network exists and
 * reports available. No value is set before the first broadcast arrives.
 */
package com.ixraria.zhuchengjiaoyu.livedata;

import android.arch.lifecycle.LiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.annimon.stream.Objects;

import java.lang.ref.WeakReference;

/**
 * 监控网络变化
 */
public class NetWorkLiveData extends LiveData<Boolean> {

    private WeakReference<Context> contextWeakReference;
    private ConnectivityManager connectivityManager;
    /**
     * Only the context passed on the first getInstance call is kept; later callers' contexts are
     * ignored.
     */
    private static NetWorkLiveData instance;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network, so the value becomes false. setValue
                // needs the main thread, which is where receivers registered without a handler
                // run.
                setValue(!Objects.isNull(networkInfo) && networkInfo.isAvailable());
            }
        }
    };

    private NetWorkLiveData(@NonNull Context context) {
        contextWeakReference = new WeakReference<Context>(context);
        // Looked up once here and reused by every broadcast.
        connectivityManager = (ConnectivityManager) contextWeakReference.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetWorkLiveData getInstance(@NonNull Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the first check from each creating an instance.
        if (Objects.isNull(instance)) {
            synchronized (NetWorkLiveData.class) {
                if (Objects.isNull(instance)) {
                    instance = new NetWorkLiveData(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Broadcasts are received only while observers are active; onInactive must unregister this
        // same receiver object.
        contextWeakReference.get().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        contextWeakReference.get().unregisterReceiver(broadcastReceiver);
    }
}
