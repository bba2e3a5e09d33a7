/* Plain stand-in for ijkplayer's IMediaPlayer (the player is not rebuilt): the listener types the app implements. */
package tv.danmaku.ijk.media.player;

/**
 * Holds only listener types; ijkplayer's interface also declares the player methods.
 */
public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
