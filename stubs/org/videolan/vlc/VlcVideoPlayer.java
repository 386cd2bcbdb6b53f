package org.videolan.vlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import org.videolan.vlc.listener.MediaListenerEvent;

/**
 * Stand-in for the VLC player (not served; a renderer and a camera are not rebuilt here). It opens
 * no connection: it checks the stream address, reports its events on the main thread, and while
 * it plays its current frame is a blank picture of the asked size.
 */
public class VlcVideoPlayer {
    private static final int EVENT_ERROR_ADDRESS = -1;

    private final Handler handler;
    private MediaListenerEvent listener;
    private boolean playing;

    public VlcVideoPlayer(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setMediaListenerEvent(MediaListenerEvent listener) {
        this.listener = listener;
    }

    /**
     * Plays an rtsp or http address with a host; any other address reports an error.
     */
    public void startPlay(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        final boolean valid = uri != null && ("rtsp".equals(uri.getScheme()) || "http".equals(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
        playing = valid;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (valid) {
                    listener.eventPlayInit(false);
                    listener.eventPlay(true);
                } else {
                    listener.eventError(EVENT_ERROR_ADDRESS, false);
                }
            }
        });
    }

    public void pause() {
        if (playing && listener != null) {
            listener.eventPlay(false);
        }
        playing = false;
    }

    public void stop() {
        if (listener != null) {
            listener.eventStop(playing);
        }
        playing = false;
    }

    public void release() {
        playing = false;
        listener = null;
    }

    public Bitmap getCurrentFrame(int width, int height) {
        if (!playing || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
