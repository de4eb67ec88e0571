/*
 * The star unlock is open exactly while the rating flag is set.
 */
package app

/** The star (type 1) unlock: materials of that type open once the user has rated the app (RateComponent). */
object StarUnlock {
    @JvmStatic
    fun isUnlocked(): Boolean = ActivityHelper.isRated()
}
