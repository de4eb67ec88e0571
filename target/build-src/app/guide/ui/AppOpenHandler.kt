package app.guide.ui

import app.api.PrefLazyValue
import app.api.SyncPropertyDelegate
import app.api.gson
import h.c.a.a.k
import kotlin.reflect.KClass

object AppOpenHandler {
    // Reads and writes the stored value in the way that fits its type
    private val openAppTimesDelegate = k.d().let { spUtils ->
        val valueClass: KClass<*> = Int::class
        val getter: () -> Int
        val setter: (Int) -> Unit
        when (valueClass) {
            Boolean::class -> {
                getter = { spUtils.a("AppOpenHandler.openAppTimes") as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value as Boolean) }
            }
            Int::class -> {
                getter = { spUtils.g("AppOpenHandler.openAppTimes") }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value) }
            }
            Short::class -> {
                getter = { spUtils.g("AppOpenHandler.openAppTimes").toShort() as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", (value as Short).toInt()) }
            }
            Long::class -> {
                getter = { spUtils.i("AppOpenHandler.openAppTimes") as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value as Long) }
            }
            Float::class -> {
                getter = { spUtils.c("AppOpenHandler.openAppTimes") as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value as Float) }
            }
            Double::class -> {
                getter = { spUtils.j("AppOpenHandler.openAppTimes").toDouble() as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value.toString()) }
            }
            String::class -> {
                getter = { spUtils.k("AppOpenHandler.openAppTimes", null) as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value as String) }
            }
            else -> {
                getter = {
                    try {
                        val type = object : h.e.e.f0.a<Int>() {}.b
                        // A value that fails to parse is logged and read as 0 instead of throwing.
                        gson.f<Int>(spUtils.j("AppOpenHandler.openAppTimes"), type)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        0
                    }
                }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", gson.toJson(value)) }
            }
        }
        // Getter, setter and PrefLazyValue all use the key "AppOpenHandler.openAppTimes"; renaming
        // it would stop reading counts stored under the old key.
        SyncPropertyDelegate(
            PrefLazyValue(spUtils, "AppOpenHandler.openAppTimes", getter, 0),
            { value: Int -> setter(value) }
        )
    }
    private var openAppTimes by openAppTimesDelegate
    /**
     * Only read access leaves this object; the count can be assigned only from inside it.
     */
    fun getOpenAppTimes2(): Int = openAppTimes
}
