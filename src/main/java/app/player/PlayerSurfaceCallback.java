/*
 * Plays an asset file into a SurfaceView with MediaPlayer. The constructor registers for surface
 * events, configures the player and begins asynchronous preparation, and playback starts once the
 * player is prepared. The surface callbacks attach the player's display when the surface is
 * created and release the player when the surface is destroyed. After that, this instance no
 * longer plays.
 */
package app.player;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;

public final class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    public final AssetFileDescriptor assetFile;
    public MediaPlayer player;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size or format changes need no action; only the null check runs.
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            // A surface created after release finds player null and stays blank.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // If release throws, the exception is swallowed and player is not cleared.
        try {
            MediaPlayer mediaPlayer = this.player;

            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            this.player = null;
        } catch (Exception unused) {
        }
    }

    public PlayerSurfaceCallback(SurfaceView surfaceView, AssetFileDescriptor assetFileDescriptor, boolean looping, Function0<Unit> onStartPlay, Function0<Unit> onPlayFinished) {
        Intrinsics.checkNotNullParameter(surfaceView, "surfaceView");
        Intrinsics.checkNotNullParameter(assetFileDescriptor, "assetFileDescriptor");
        Intrinsics.checkNotNullParameter(onStartPlay, "onStartPlay");
        Intrinsics.checkNotNullParameter(onPlayFinished, "onPlayFinished");
        this.assetFile = assetFileDescriptor;
        surfaceView.getHolder().addCallback(this);
        this.player = new MediaPlayer();
        MediaPlayer mediaPlayer = this.player;

        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }

        MediaPlayer mediaPlayer2 = this.player;

        if (mediaPlayer2 != null) {
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer preparedPlayer) {
                    // The no-argument Handler posts to the current thread's Looper, so onStartPlay
                    // runs 350 ms after preparation while playback begins at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            onStartPlay.invoke();
                        }
                    }, 350L);
                    Objects.requireNonNull(PlayerSurfaceCallback.this);
                    preparedPlayer.start();
                }
            });
        }

        // Only a non-looping player gets a completion listener, since a looping one restarts
        // instead of finishing.
        if (!looping) {
            MediaPlayer mediaPlayer3 = this.player;

            if (mediaPlayer3 != null) {
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer finishedPlayer) {
                        Objects.requireNonNull(PlayerSurfaceCallback.this);
                        onPlayFinished.invoke();
                    }
                });
            }
        }

        // The asset is the player's source; it starts once prepared, and a source it cannot open
        // leaves the view without video.
        try {
            MediaPlayer mediaPlayer4 = this.player;

            if (mediaPlayer4 != null) {
                // The offset and length select just this asset's bytes within a file descriptor
                // that may hold more data.
                mediaPlayer4.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // prepareAsync returns at once and onPrepared later starts playback. Only
                // IOException is caught, so other setup exceptions propagate out of the
                // constructor.
                mediaPlayer4.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
