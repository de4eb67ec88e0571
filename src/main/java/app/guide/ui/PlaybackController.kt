/*
 * Forwards lifecycle calls to another activity's Unity player, which is looked up once in of. The
 * null-safe calls make every method a no-op when none was found.
 */
package app.guide.ui

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.unity3d.player.UnityPlayer

/**
 * Keeps the Unity player of the home screen (the top-most live UnityHostActivity) in step with a
 * screen shown over it, so materials the store sends to Unity are played while the store is in
 * front. Without a home screen or player every call does nothing.
 */
class PlaybackController private constructor(private val player: UnityPlayer?) {

    fun start() {
        player?.start()
    }

    fun resume() {
        player?.resume()
    }

    fun pause() {
        player?.pause()
    }

    fun stop() {
        player?.stop()
    }

    companion object {
        @JvmStatic
        fun of(activity: Activity): PlaybackController {
            // The calling activity and finishing hosts are excluded. The player is captured now,
            // so a host that appears later is not picked up.
            val host = ActivityUtils.getActivityList()
                .firstOrNull { it is UnityHostActivity && it !== activity && !it.isFinishing } as UnityHostActivity?
            return PlaybackController(host?.unityPlayer)
        }
    }
}
