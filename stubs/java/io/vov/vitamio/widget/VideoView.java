// Stand-in for Vitamio's VideoView. No video is decoded or drawn (the view is black), but it
// answers as a player does: it opens the stream URL on a worker thread, sending the given
// headers, and then reports on the main thread, prepared for a 2xx answer and an error otherwise.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class VideoView extends View {
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private final Handler anaIs = new Handler(Looper.getMainLooper());
    private boolean oynuyor;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Ignores the controller, whereas Vitamio's VideoView attaches it to the player.
     */
    public void setMediaController(MediaController controller) {
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(final Uri uri, final Map<String, String> headers) {
        oynuyor = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean hazir;
                try {
                    HttpURLConnection baglanti = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> baslik : headers.entrySet()) {
                            baglanti.setRequestProperty(baslik.getKey(), baslik.getValue());
                        }
                    }
                    int kod = baglanti.getResponseCode();
                    baglanti.disconnect();
                    hazir = kod >= 200 && kod < 300;
                } catch (IOException | RuntimeException e) {
                    hazir = false;
                }
                final boolean sonuc = hazir;
                anaIs.post(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer mp = new MediaPlayer();
                        if (sonuc) {
                            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
                        } else if (onErrorListener != null) {
                            // Always reports 1 and 0 as the error codes, whatever the failure was.
                            onErrorListener.onError(mp, 1, 0);
                        }
                    }
                });
            }
        }).start();
    }

    public void start() {
        oynuyor = true;
    }

    public void resume() {
        oynuyor = true;
    }

    /**
     * Becomes true as soon as start() or resume() is called, even before the stream is prepared or
     * after an error; Vitamio's VideoView answers from the player's real state.
     */
    public boolean isPlaying() {
        return oynuyor;
    }
}
