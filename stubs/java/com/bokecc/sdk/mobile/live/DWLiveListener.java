/* Plain stand-in for the CC live-class SDK's DWLiveListener (the live service is not rebuilt): the room callbacks. */
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;

import java.util.ArrayList;

public abstract class DWLiveListener {
    public abstract void onLiveStatus(DWLive.PlayStatus playStatus);

    public abstract void onHistoryChatMessage(ArrayList<ChatMessage> messages);

    public abstract void onPublicChatMessage(ChatMessage message);

    public abstract void onSilenceUserChatMessage(ChatMessage message);

    public abstract void onKickOut();

    public abstract void onStreamEnd(boolean hasPlaybackSource);

    public abstract void onInformation(String msg);

    public abstract void onException(DWLiveException e);
}
