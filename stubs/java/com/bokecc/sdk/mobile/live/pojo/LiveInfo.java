/* Plain stand-in for the CC live-class SDK's LiveInfo (the live service is not rebuilt): start time as yyyy-MM-dd HH:mm:ss. */
package com.bokecc.sdk.mobile.live.pojo;

public class LiveInfo {
    private final String liveStartTime;

    public LiveInfo(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }
}
