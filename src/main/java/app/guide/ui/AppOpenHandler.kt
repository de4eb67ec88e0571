/*
 * Keeps a count of app opens in SPUtils preferences under the key "AppOpenHandler.openAppTimes". A
 * getter and setter pair is chosen by value type and wrapped, with the key and a default of 0,
 * into a SyncPropertyDelegate. A private property delegates to it, and the public openAppTimes2
 * forwards every read and write to that property, so all access goes through the same delegate.
 */
package app.guide.ui

import app.api.PrefLazyValue
import app.api.SyncPropertyDelegate
import app.api.gson
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass

object AppOpenHandler {
    // Reads and writes the stored value in the way that fits its type
    private val openAppTimesDelegate = SPUtils.getInstance().let { spUtils ->
        val valueClass: KClass<*> = Int::class
        val getter: () -> Int
        val setter: (Int) -> Unit
        when (valueClass) {
            Boolean::class -> {
                getter = { spUtils.getBoolean("AppOpenHandler.openAppTimes") as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value as Boolean) }
            }
            Int::class -> {
                getter = { spUtils.getInt("AppOpenHandler.openAppTimes") }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value) }
            }
            Short::class -> {
                getter = { spUtils.getInt("AppOpenHandler.openAppTimes").toShort() as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", (value as Short).toInt()) }
            }
            Long::class -> {
                getter = { spUtils.getLong("AppOpenHandler.openAppTimes") as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value as Long) }
            }
            Float::class -> {
                getter = { spUtils.getFloat("AppOpenHandler.openAppTimes") as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value as Float) }
            }
            Double::class -> {
                getter = { spUtils.getString("AppOpenHandler.openAppTimes").toDouble() as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value.toString()) }
            }
            String::class -> {
                getter = { spUtils.getString("AppOpenHandler.openAppTimes", null) as Int }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", value as String) }
            }
            else -> {
                getter = {
                    try {
                        val type = object : TypeToken<Int>() {}.type
                        gson.fromJson<Int>(spUtils.getString("AppOpenHandler.openAppTimes"), type)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        0
                    }
                }
                setter = { value -> spUtils.put("AppOpenHandler.openAppTimes", gson.toJson(value)) }
            }
        }
        // Pairs a PrefLazyValue, made from the SPUtils instance, the key, the chosen getter and a
        // default of 0, with a lambda that passes each written value on to the setter.
        SyncPropertyDelegate(
            PrefLazyValue(spUtils, "AppOpenHandler.openAppTimes", getter, 0),
            { value: Int -> setter(value) }
        )
    }
    /**
     * Kotlin's by routes each read and write of this property through openAppTimesDelegate's
     * getValue and setValue; keeping it private leaves openAppTimes2 as the only way in from
     * outside the object.
     */
    private var openAppTimes by openAppTimesDelegate
    /**
     * The count's one public name: AppOpenManager adds each app open, StorePageFragment reads it.
     */
    var openAppTimes2: Int
        get() = openAppTimes
        set(value) { openAppTimes = value }
}
