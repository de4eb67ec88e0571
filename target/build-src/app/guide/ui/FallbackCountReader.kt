package app.guide.ui

import app.api.gson
import com.blankj.utilcode.util.SPUtils

/**
 * Reads a counter stored as a JSON string. Kind selects both the key and the type token: 0 is
 * settings, 1 is video unlock and 2 is create.
 */
class FallbackCountReader(
    private val kind: Int,
    private val spUtils: SPUtils,
    private val key: String,
    private val defaultValue: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        // A kind outside 0..2 throws NullPointerException.
        return when (kind) {
            // Any failure in reading or parsing is printed and replaced by defaultValue instead of
            // propagating.
            0 -> runCatching { gson.fromJson<Int>(spUtils.getString("PageOpenHandler.openSettingsTimes"), IntTokenOne().type) }.getOrElse { it.printStackTrace();defaultValue }
            1 -> runCatching { gson.fromJson<Int>(spUtils.getString("PageOpenHandler.openVideoUnLockTimes"), IntTokenTwo().type) }.getOrElse { it.printStackTrace();defaultValue }
            2 -> runCatching { gson.fromJson<Int>(spUtils.getString("PageOpenHandler.openCreateTimes"), IntTokenThree().type) }.getOrElse { it.printStackTrace();defaultValue }
            else -> throw NullPointerException()
        }
    }
}
