/*
 * Wraps one MediaPlayer. The constructor sets looping, installs the prepared listener and starts
 * asynchronous preparation, and attachTo supplies the surface whose callbacks attach and detach
 * the display. Preparation and the owner's pause and resume calls can arrive in any order, so the
 * paused and prepared flags together decide when playback may start. Every MediaPlayer call goes
 * through runSafely, so a failure is logged and the page keeps running.
 */
package app.player

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup

/**
 * Plays one video (a file descriptor, e.g. of a raw resource) into a SurfaceView that attachTo
 * adds to a container, with sound that can be switched off and on. Playback starts once the
 * player is prepared (PreparedListener); the owner pauses and resumes it with its lifecycle and
 * releases [mediaPlayer] when it is done.
 *
 * A source the player cannot open leaves the page without video; nothing is thrown to the page.
 */
class VideoPlayer(
    private val context: Context,
    private val mediaFileDescriptor: AssetFileDescriptor,
    private val looping: Boolean = true
) {
    /**
     * Public so that the owner can release it. Calls made here after release fail inside runSafely
     * and are only logged.
     */
    @JvmField
    val mediaPlayer: MediaPlayer = MediaPlayer()

    /** Set by PreparedListener once the source is ready; pause and resume do nothing before. */
    @JvmField
    var prepared = false

    /** The video starts with its sound on. */
    var isSoundOn = true
        private set

    /** Whether the owner paused playback; a player prepared while paused waits for resume. */
    private var paused = false

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // The display can be attached only once the surface exists.
            runSafely { mediaPlayer.setDisplay(holder) }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // The player outlives its surface (the owner releases it), so only the display goes.
            runSafely { mediaPlayer.setDisplay(null) }
        }
    }

    init {
        mediaPlayer.isLooping = looping
        // A prepare that completes while the owner has paused only records readiness, and resume
        // starts playback later. Otherwise PreparedListener handles the first start.
        mediaPlayer.setOnPreparedListener { player ->
            if (paused) prepared = true else PreparedListener(this).onPrepared(player)
        }
        runSafely {
            // The offset and length limit reading to the resource's slice of its file, which is
            // how an AssetFileDescriptor describes a raw resource.
            mediaPlayer.setDataSource(
                mediaFileDescriptor.fileDescriptor, mediaFileDescriptor.startOffset, mediaFileDescriptor.length
            )
            // prepareAsync returns at once, and the listener set above fires later, which is why
            // it must be installed before this call.
            mediaPlayer.prepareAsync()
        }
    }

    /**
     * The constructor in the form its compiled Java callers (the VIP pages) take: bit 4 of [mask]
     * stands for the default [looping] (true), as Kotlin's own default-argument bridge reads it.
     */
    constructor(context: Context, mediaFileDescriptor: AssetFileDescriptor, looping: Boolean, mask: Int) :
        this(context, mediaFileDescriptor, if (mask and 4 != 0) true else looping)

    /**
     * Adds the video surface to [container], filling it, and starts loading. With [behindChildren]
     * the surface goes under the container's other children (close and volume buttons stay on top).
     */
    fun attachTo(container: ViewGroup, behindChildren: Boolean) {
        val surfaceView = SurfaceView(context)
        surfaceView.holder.addCallback(surfaceCallback)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Index 0 puts the surface first in drawing order, under the other children; the other
        // branch appends it on top.
        if (behindChildren) container.addView(surfaceView, 0, params) else container.addView(surfaceView, params)
    }

    /** [attachTo] under the name VipUnlockFragment calls. */
    fun attach(container: ViewGroup, behindChildren: Boolean) = attachTo(container, behindChildren)

    fun pause() {
        paused = true
        // Before preparation only the flag changes. The isPlaying check keeps pause from being
        // called on a player that is not playing.
        if (prepared) runSafely { if (mediaPlayer.isPlaying) mediaPlayer.pause() }
    }

    fun resume() {
        paused = false
        // This also starts a player whose preparation finished while it was paused, since that
        // path only set prepared.
        if (prepared) runSafely { if (!mediaPlayer.isPlaying) mediaPlayer.start() }
    }

    /** Turns the sound off, then runs [onMuted] (e.g. to swap the volume icon). */
    fun mute(onMuted: () -> Unit) {
        runSafely { mediaPlayer.setVolume(0f, 0f) }
        // The flag changes whether or not setVolume succeeded, so isSoundOn reflects the request.
        isSoundOn = false
        onMuted()
    }

    /** Turns the sound back on, then runs [onUnmuted]. */
    fun unmute(onUnmuted: () -> Unit) {
        runSafely { mediaPlayer.setVolume(1f, 1f) }
        isSoundOn = true
        onUnmuted()
    }

    /**
     * Inline, so each guarded block runs in place without allocating a lambda.
     */
    private inline fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            // A released player, or a source the player cannot open, must not take the page down.
            Log.w("VideoPlayer", "media player call failed: $e")
        }
    }
}
