/*
 * Drives the device vibrator and keeps an on/off flag in the private preferences file
 * vibration_save under key is_on, which defaults to true. vibrate uses VibrationEffect one-shots
 * on API 26 and up and the older duration call below that. toggleVibration keeps the stored flag
 * in step with Unity's vibrator switches.
 */
package app.util.vibration

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.slime.unity.UnityAPI

object VibrateUtils {
    val tag = this::class.java.simpleName

    /** The name Java callers use for this object. */
    @JvmField
    val instance = this

    /**
     * This is the preferences file name, not a key; the flag itself is stored under is_on.
     */
    private const val KEY_VIBRATION_ON = "vibration_save"

    /**
     * Gives 12 ms at amplitude -1, the value of VibrationEffect.DEFAULT_AMPLITUDE.
     */
    fun vibrateShort(context: Context) {
        vibrate(context, 12, -1)
    }

    fun isVibrationOn(context: Context) =
        context.getSharedPreferences(KEY_VIBRATION_ON, Context.MODE_PRIVATE)
            .getBoolean("is_on", true)

    fun setVibrationOn(context: Context, on: Boolean) =
        context.getSharedPreferences(KEY_VIBRATION_ON, Context.MODE_PRIVATE).edit()
            .putBoolean("is_on", on).apply()

    /** [vibrateShort] under the name the picker's click actions call. */
    fun vibrate(context: Context) = vibrateShort(context)

    /**
     * Below API 26 the amplitude is dropped and only the duration is passed. On 26 and up,
     * createOneShot rejects a duration of zero or less and any amplitude outside 1 to 255 other
     * than -1.
     */
    fun vibrate(context: Context, milliseconds: Long, amplitude: Int) {
        try {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        milliseconds,
                        amplitude
                    )
                )
            } else {
                vibrator.vibrate(milliseconds)
            }
        } catch (e: Exception) {
            // Any exception ends here without being rethrown, such as a failed cast when there is
            // no vibrator service or a rejected argument, so callers get no signal.
            e.message
        }
    }

    /**
     * Flips the stored vibration setting and tells Unity: off sends unableVibrator, on gives a
     * 25 ms buzz and sends enableVibrator.
     */
    fun toggleVibration(context: Context) {
        if (isVibrationOn(context)) {
            setVibrationOn(context, false)
            UnityAPI.unableVibrator()
        } else {
            // The 25 ms buzz plays before the flag is saved and Unity is told.
            vibrate(context, 25L, VibrationEffect.DEFAULT_AMPLITUDE)
            setVibrationOn(context, true)
            UnityAPI.enableVibrator()
        }
    }
}
