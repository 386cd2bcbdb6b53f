package cn.dorbetec.zzlcd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

import org.videolan.vlc.VlcVideoPlayer;
import org.videolan.vlc.listener.MediaListenerEvent;

/**
 * Video surface driven by the VLC player; getBitmap() gives the frame on screen.
 */
public class VlcVideoView extends TextureView {
    private final VlcVideoPlayer player;

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new VlcVideoPlayer(context);
    }

    public void setMediaListenerEvent(MediaListenerEvent listener) {
        player.setMediaListenerEvent(listener);
    }

    public void startPlay(String url) {
        player.startPlay(url);
    }

    public void pause() {
        player.pause();
    }

    public void onStop() {
        player.stop();
    }

    public void onDestory() {
        player.release();
    }

    /**
     * The player's current frame at the view's size, or null when nothing plays.
     */
    @Override
    public Bitmap getBitmap() {
        return player.getCurrentFrame(getWidth(), getHeight());
    }
}
