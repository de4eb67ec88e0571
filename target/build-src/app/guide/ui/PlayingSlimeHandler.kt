package app.guide.ui

import app.api.PrefLazyValue
import app.api.SyncPropertyDelegate
import app.api.gson
import h.c.a.a.k
import kotlin.reflect.KClass

object PlayingSlimeHandler {
    // Reads and writes the stored value in the way that fits its type
    private val playingTimesDelegate = k.d().let { spUtils ->
        val valueClass: KClass<*> = Int::class
        val getter: () -> Int
        val setter: (Int) -> Unit
        when (valueClass) {
            Boolean::class -> {
                getter = { spUtils.a("PlayingSlimeHandler.playingTimes") as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value as Boolean) }
            }
            Int::class -> {
                getter = { spUtils.g("PlayingSlimeHandler.playingTimes") }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value) }
            }
            Short::class -> {
                getter = { spUtils.g("PlayingSlimeHandler.playingTimes").toShort() as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", (value as Short).toInt()) }
            }
            Long::class -> {
                getter = { spUtils.i("PlayingSlimeHandler.playingTimes") as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value as Long) }
            }
            Float::class -> {
                getter = { spUtils.c("PlayingSlimeHandler.playingTimes") as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value as Float) }
            }
            Double::class -> {
                getter = { spUtils.j("PlayingSlimeHandler.playingTimes").toDouble() as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value.toString()) }
            }
            String::class -> {
                getter = { spUtils.k("PlayingSlimeHandler.playingTimes", null) as Int }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", value as String) }
            }
            else -> {
                getter = {
                    try {
                        val type = object : h.e.e.f0.a<Int>() {}.b
                        // Any failure while parsing the stored text is logged, and the count reads
                        // as 0.
                        gson.f<Int>(spUtils.j("PlayingSlimeHandler.playingTimes"), type)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        0
                    }
                }
                setter = { value -> spUtils.put("PlayingSlimeHandler.playingTimes", gson.toJson(value)) }
            }
        }
        // Every access uses the key "PlayingSlimeHandler.playingTimes"; changing it would leave
        // previously stored counts unread.
        SyncPropertyDelegate(
            PrefLazyValue(spUtils, "PlayingSlimeHandler.playingTimes", getter, 0),
            { value: Int -> setter(value) }
        )
    }
    private var playingTimes by playingTimesDelegate
    /**
     * Callers outside this object can read the count but not change it.
     */
    fun getPlayingTimes2(): Int = playingTimes
}
