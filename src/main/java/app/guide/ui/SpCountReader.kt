/*
 * Performs one typed SPUtils read chosen by kind, and each kind is bound to a fixed key and type.
 * Kinds 0–5 and 20 read the settings key, 6–8 and 10–13 the video-unlock key, and 9 and 14–19 the
 * create key. Any other kind throws NullPointerException.
 */
package app.guide.ui

import com.blankj.utilcode.util.SPUtils

class SpCountReader(
    private val kind: Int,
    private val spUtils: SPUtils,
    private val key: String
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> spUtils.getInt("PageOpenHandler.openSettingsTimes")
            // Short kinds read an Int and narrow it with toShort, so a stored 40000 comes back as
            // -25536.
            1 -> spUtils.getInt("PageOpenHandler.openSettingsTimes").toShort()
            2 -> spUtils.getLong("PageOpenHandler.openSettingsTimes")
            3 -> spUtils.getFloat("PageOpenHandler.openSettingsTimes")
            4 -> spUtils.getString("PageOpenHandler.openSettingsTimes").toDouble()
            // String kinds pass null as the default, so a missing key yields null.
            5 -> spUtils.getString("PageOpenHandler.openSettingsTimes", null)
            6 -> spUtils.getBoolean("PageOpenHandler.openVideoUnLockTimes")
            7 -> spUtils.getInt("PageOpenHandler.openVideoUnLockTimes")
            8 -> spUtils.getInt("PageOpenHandler.openVideoUnLockTimes").toShort()
            9 -> spUtils.getBoolean("PageOpenHandler.openCreateTimes")
            10 -> spUtils.getLong("PageOpenHandler.openVideoUnLockTimes")
            11 -> spUtils.getFloat("PageOpenHandler.openVideoUnLockTimes")
            12 -> spUtils.getString("PageOpenHandler.openVideoUnLockTimes").toDouble()
            13 -> spUtils.getString("PageOpenHandler.openVideoUnLockTimes", null)
            14 -> spUtils.getInt("PageOpenHandler.openCreateTimes")
            15 -> spUtils.getInt("PageOpenHandler.openCreateTimes").toShort()
            16 -> spUtils.getLong("PageOpenHandler.openCreateTimes")
            17 -> spUtils.getFloat("PageOpenHandler.openCreateTimes")
            18 -> spUtils.getString("PageOpenHandler.openCreateTimes").toDouble()
            19 -> spUtils.getString("PageOpenHandler.openCreateTimes", null)
            20 -> spUtils.getBoolean("PageOpenHandler.openSettingsTimes")
            else -> throw NullPointerException()
        }
    }
}
