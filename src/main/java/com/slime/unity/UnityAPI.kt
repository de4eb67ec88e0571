/*
 * Wraps each scene command in a send to one fixed bridge object, so callers name only the method
 * and, where needed, a file name.
 */
package com.slime.unity

import com.unity3d.player.UnityPlayer

/** The app's calls into the Unity scene: each one is a message to the scene's bridge object. */
object UnityAPI {
    private const val BRIDGE = "AndroidBridge"

    /**
     * The empty default is sent for commands that take no argument, since UnitySendMessage always
     * carries a string.
     */
    private fun send(method: String, arg: String = "") = UnityPlayer.UnitySendMessage(BRIDGE, method, arg)

    @JvmStatic fun startAutoPlay() = send("startAutoPlay")

    @JvmStatic fun stopAutoPlay() = send("stopAutoPlay")

    @JvmStatic fun loadPictureImg(fileName: String) = send("loadPictureImg", fileName)

    @JvmStatic fun jumpToSlime(fileName: String) = send("jumpToSlime", fileName)

    @JvmStatic fun onVideoPlay() = send("onVideoPlay")

    @JvmStatic fun onVideoPause() = send("onVideoPause")

    @JvmStatic fun closeVip() = send("closeVip")

    @JvmStatic fun enableVibrator() = send("enableVibrator")

    @JvmStatic fun unableVibrator() = send("unableVibrator")

    /** Starts the scene's slime creation; the engine reports the new slime to MainActivity.onSlimeCreated. */
    @JvmStatic fun createSlime() = send("createSlime")
}
