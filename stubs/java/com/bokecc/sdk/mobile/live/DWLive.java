/*
 * Plain stand-in for the CC live-class SDK's DWLive (the live service is not rebuilt): login is
 * answered from the LoginInfo it was given, public chat the viewer sends comes back to the room's
 * listener, and there is no live stream, so a started room stays in PREPARING. Callbacks run on
 * the main thread.
 */
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DWLive {

    public enum PlayStatus {PREPARING, PLAYING}

    private static final DWLive INSTANCE = new DWLive();
    private final Handler main = new Handler(Looper.getMainLooper());

    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private Viewer viewer;
    private TemplateInfo templateInfo;
    private LiveInfo liveInfo;
    private DWLiveListener listener;
    private DWLivePlayer player;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener loginListener, LoginInfo loginInfo) {
        this.loginListener = loginListener;
        this.loginInfo = loginInfo;
    }

    /** Fails when room, user or viewer name is empty; otherwise signs the viewer into the room. */
    public void startLogin() {
        final DWLiveLoginListener l = loginListener;
        final LoginInfo info = loginInfo;
        if (l == null) return;
        if (info == null || TextUtils.isEmpty(info.getRoomId()) || TextUtils.isEmpty(info.getUserId())
                || TextUtils.isEmpty(info.getViewerName())) {
            main.post(() -> l.onException(new DWLiveException(1, "登录信息不完整")));
            return;
        }
        viewer = new Viewer(info.getRoomId() + "_" + info.getViewerName(), info.getViewerName());
        // No document renderer here, so the room's template has no PDF view.
        templateInfo = new TemplateInfo("0");
        liveInfo = new LiveInfo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        final Viewer v = viewer;
        final TemplateInfo t = templateInfo;
        main.post(() -> l.onLogin(t, v, new RoomInfo(), new PublishInfo()));
    }

    public Viewer getViewer() {
        return viewer;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context, DocView docView, DWLivePlayer player) {
        this.listener = listener;
        this.player = player;
    }

    /** No stream is published here: the player gets the surface and the room reports PREPARING. */
    public void start(Surface surface) {
        if (player != null) player.setSurface(surface);
        final DWLiveListener l = listener;
        if (l != null) main.post(() -> l.onLiveStatus(PlayStatus.PREPARING));
    }

    public void restartVideo(Surface surface) throws IOException, DWLiveException {
        if (player != null) player.stop();
        start(surface);
    }

    public void stop() {
        if (player != null) player.stop();
    }

    public void sendPublicChatMsg(String msg) {
        final DWLiveListener l = listener;
        if (l == null || viewer == null || TextUtils.isEmpty(msg)) return;
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        final ChatMessage message = new ChatMessage(viewer.getId(), viewer.getName(), "", msg, time, true);
        main.post(() -> l.onPublicChatMessage(message));
    }

    public void onDestroy() {
        listener = null;
        player = null;
    }
}
