/*
 * Runs hourly from WorkManager and posts local notifications from a JSON list in the "notify"
 * asset. Each item names a weekday and an hour. When the current time matches both and the item
 * has not fired today, one random title and one random content are shown. A per-day flag is then
 * stored in SPUtils so later runs that day skip the item.
 */
package com.belbelor.slime.notify

import android.content.Context
import android.util.Base64
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.notify.NotificationHelper
import app.notify.NotificationItemList
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import java.util.Calendar
import kotlin.random.Random

class LocalNotificationWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        try {
            var datas = appContext.assets.open("notify").use { inputStream ->
                GsonUtils.fromJson(
                    ConvertUtils.inputStream2String(inputStream, "utf-8"),
                    NotificationItemList::class.java
                )
            }
            // A null list from GsonUtils skips the loop.
            datas?.forEach {
                // One key per title list and per day, so each entry is sent at most once a day
                var key = "have_send_notification_" + (it.titles?.let { titles ->
                    Base64.encodeToString(
                        titles.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP
                    )
                } ?: "") + "_" +
                        Calendar.getInstance().run {
                            get(Calendar.DAY_OF_YEAR) + get(Calendar.YEAR) * 1000
                        }
                // The day part is YEAR * 1000 + DAY_OF_YEAR, so day 45 gives year*1000 + 45 and
                // keys never repeat across years; items with null titles share an empty title
                // part.
                var hkey = SPUtils.getInstance().getBoolean(key)
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; this maps it to Monday = 1
                // through Sunday = 7, so Sunday 1 becomes 7 and Monday 2 becomes 1, and dayOfWeek
                // is compared on that scale.
                var weekday = Calendar.getInstance().run {
                    get(Calendar.DAY_OF_WEEK).let { if (it == 1) 7 else it - 1 }
                }
                // A null dayOfWeek or hourOfDay never matches, so such an item is never sent.
                var posWeekday = it.dayOfWeek?.run { weekday == this } ?: false
                var hour = Calendar.getInstance().run {
                    get(Calendar.HOUR_OF_DAY)
                }
                // HOUR_OF_DAY runs from 0 to 23; with hourly runs, the item fires in the run that
                // lands in its hour.
                var posHour = it.hourOfDay?.run { hour == this } ?: false
                if (!hkey && posWeekday && posHour) {
                    // nextInt(0) throws for null or empty titles or contents; the catch below then
                    // skips the remaining items for this run.
                    var subscript = Random.nextInt(it.titles?.size ?: 0)
                    var subscript2 = Random.nextInt(it.contents?.size ?: 0)

                    NotificationHelper.showNotification(
                        appContext,
                        "${it.titles?.getOrNull(subscript) ?: ""}",
                        "${it.contents?.getOrNull(subscript2) ?: ""}"
                    )
                    // The flag is set only after showNotification returns, so a throw there leaves
                    // the item eligible on the next run.
                    SPUtils.getInstance().put(key, true)
                }
            }
        } catch (e: Exception) {
            // Failures are ignored; the work still reports success
        }
        return Result.success()
    }
}
