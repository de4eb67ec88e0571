/*
 * Creates property delegates that keep objects in SPUtils as Gson JSON.
 */
package app.api

import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty

/**
 * A preference holding [T] as JSON under [key]: read lazily (null while the key is absent), written
 * through on every assignment.
 */
inline fun <reified T> SPUtils.obj(key: String): ReadWriteProperty<Any, T?> {
    // The anonymous TypeToken subclass keeps T's generic arguments, such as the element type of a
    // List<String>, which Gson needs to rebuild the value.
    val type = object : TypeToken<T>() {}.type
    return SyncPropertyDelegate<T?>(
        PrefLazyValue<T?>(this, key, { gson.fromJson<T>(getString(key), type) }, null),
        { value: T? -> put(key, gson.toJson(value)) }
    )
}
