/*
 * Keeps a count of slime play sessions in SPUtils preferences under the key
 * "PlayingSlimeHandler.playingTimes". A getter and setter are chosen by value type and wrapped,
 * with the key and a default of 0, into a SyncPropertyDelegate. A private property delegates to
 * it, and three public functions read or write that property, so all of them share one stored
 * value.
 */
package app.guide.ui

import app.api.PrefLazyValue
import app.api.SyncPropertyDelegate
import app.api.gson
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass

object PlayingSlimeHandler {
    // Reads and writes the stored value in the way that fits its type
    private val playingTimesDelegate = SPUtils.getInstance().let { spUtils ->
        val valueClass: KClass<*> = Int::class
        val getter: () -> Int
        val setter: (Int) -> Unit
        when (valueClass) {
            Boolean::class -> {
                getter = { spUtils.getBoolean("PlayingSlimeHandler.playingTimes") as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value as Boolean) }
            }
            Int::class -> {
                getter = { spUtils.getInt("PlayingSlimeHandler.playingTimes") }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value) }
            }
            Short::class -> {
                getter = { spUtils.getInt("PlayingSlimeHandler.playingTimes").toShort() as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", (value as Short).toInt()) }
            }
            Long::class -> {
                getter = { spUtils.getLong("PlayingSlimeHandler.playingTimes") as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value as Long) }
            }
            Float::class -> {
                getter = { spUtils.getFloat("PlayingSlimeHandler.playingTimes") as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value as Float) }
            }
            Double::class -> {
                getter = { spUtils.getString("PlayingSlimeHandler.playingTimes").toDouble() as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value.toString()) }
            }
            String::class -> {
                getter = { spUtils.getString("PlayingSlimeHandler.playingTimes", null) as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value as String) }
            }
            else -> {
                getter = {
                    try {
                        val type = object : TypeToken<Int>() {}.type
                        gson.fromJson<Int>(spUtils.getString("PlayingSlimeHandler.playingTimes"), type)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        0
                    }
                }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", gson.toJson(value)) }
            }
        }
        // Joins a PrefLazyValue, made from the SPUtils instance, the key, the getter and a default
        // of 0, with a lambda that hands each new value to the setter.
        SyncPropertyDelegate(
            PrefLazyValue(spUtils, "PlayingSlimeHandler.playingTimes", getter, 0),
            { value: Int -> setter(value) }
        )
    }
    /**
     * Reads and writes go through playingTimesDelegate's getValue and setValue by Kotlin's by;
     * being private, it is reached from outside only through the functions below.
     */
    private var playingTimes by playingTimesDelegate
    /**
     * The same count, read-only.
     */
    fun getPlayingTimes2(): Int = playingTimes

    // The count as Java callers (HomeActions) read and write it.
    fun getPlayingTimes(): Int = playingTimes

    /**
     * Stores times as given, with no check for negative values; the next read through either
     * getter returns it.
     */
    fun setPlayingTimes(times: Int) {
        playingTimes = times
    }
}
