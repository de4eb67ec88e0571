/*
 * Sets up process-wide services when the application starts. It initialises Utils, runs the
 * startup check in a coroutine, registers AppOpenManager for activity and process lifecycle
 * events, and schedules LocalNotificationWorker hourly. Utils.init must come first because the
 * lifecycle registration reads the application back through Utils.getApp.
 */
package com.belbelor.slime.app

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import app.api.ASMRApi
import app.api.awaitCatching
import app.api.gson
import app.api.launchSafely
import com.blankj.utilcode.util.Utils
import com.belbelor.slime.ad.AppOpenManager
import com.belbelor.slime.notify.LocalNotificationWorker
import kotlinx.coroutines.GlobalScope
import java.util.Collections
import java.util.concurrent.TimeUnit

open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)// 初始化应用程序配置
        val g = gson
        // 启动安全的协程
        GlobalScope.launchSafely {
            // 启动异步协程执行启动检查任务
            val deferred = ASMRApi.startUpCheck()
            // The check's Deferred is awaited inside the coroutine, not in onCreate itself.
            awaitCatching(deferred)
        }

        // 创建应用程序生命周期管理器
        val appOpenManager = AppOpenManager()
        // 注册应用程序生命周期回调
        Utils.getApp().registerActivityLifecycleCallbacks(appOpenManager)
        // AppOpenManager is registered both as an activity lifecycle callback and as a process
        // lifecycle observer, so it receives single activity events as well as the whole app
        // moving between foreground and background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenManager)

        // 创建定期的本地通知工作请求
        val workRequest = PeriodicWorkRequest.Builder(
            LocalNotificationWorker::class.java,
            1L,
            TimeUnit.HOURS
        ).addTag("localNotificationTag").build()
        // 获取工作管理器
        val workManager = WorkManagerImpl.getInstance(this@App)
        // Because the work uses REPLACE with the fixed name "localNotificationName", each app
        // start cancels the previously enqueued notification work and enqueues a fresh one, so
        // only one hourly chain exists.
        val policy = ExistingWorkPolicy.REPLACE
        // 创建将工作请求加入队列的任务
        val continuation = WorkContinuationImpl(
            workManager,
            "localNotificationName",
            policy,
            Collections.singletonList<PeriodicWorkRequest>(workRequest),
            null
        )
        continuation.enqueue()

    }
}
