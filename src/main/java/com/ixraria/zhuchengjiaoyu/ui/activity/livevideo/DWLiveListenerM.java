/*
 * Overrides the listed DWLiveListener callbacks with empty bodies, so a live page can extend it
 * and override only the events it needs. Any listed event that a subclass leaves alone is dropped
 * silently, including onException and onKickOut.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.livevideo;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;

import java.util.ArrayList;

/**
 * 直播回调的空实现，直播页只重写需要的回调
 */
public class DWLiveListenerM extends DWLiveListener {
    @Override
    public void onLiveStatus(DWLive.PlayStatus playStatus) {
    }

    @Override
    public void onHistoryChatMessage(ArrayList<ChatMessage> messages) {
    }

    @Override
    public void onPublicChatMessage(ChatMessage message) {
    }

    @Override
    public void onSilenceUserChatMessage(ChatMessage message) {
    }

    @Override
    public void onKickOut() {
    }

    @Override
    public void onStreamEnd(boolean hasPlaybackSource) {
    }

    @Override
    public void onInformation(String msg) {
    }

    @Override
    public void onException(DWLiveException e) {
    }
}
