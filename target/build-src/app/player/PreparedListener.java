package app.player;

import android.media.MediaPlayer;

/**
 * Callback that marks the owning VideoPlayer as prepared and starts playback.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayer holder;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // The flag is set before start(), so it already reads true once playback begins.
        this.holder.prepared = true;
        mediaPlayer.start();
    }

    public PreparedListener(VideoPlayer videoPlayer) {
        this.holder = videoPlayer;
    }
}
