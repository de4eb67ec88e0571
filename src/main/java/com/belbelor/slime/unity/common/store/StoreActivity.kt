/*
 * Shows a tabbed store of material groups and acts on material taps sent through a shared subject.
 * onCreate copies the slime name from the intent into currentSlime, links a ViewPager to the
 * TabLayout, and subscribes to materialSubject with a one-second throttle. Each tap that passes is
 * checked against currentSlime and against its downloaded resources, then sent by its type to a
 * rate dialog, the VIP page (request 222) or the video unlock screen (request 111).
 * onActivityResult turns those results into refresh requests, and onDestroy disposes the
 * subscription and clears the refresh state.
 */
package com.belbelor.slime.unity.common.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import app.ActivityHelper
import app.activity.LifecycleActivity
import app.api.ASMRApi
import app.api.Material2
import app.api.setDebouncedClickAction
import app.guide.ui.PlaybackController
import app.guide.ui.UnlockManager
import app.guide.ui.VipManager
import app.resource.download.AssetDownloader
import app.slime.home.progress.StorePagerAdapter as BasePagerAdapter
import app.slime.core.ui.common.state.refresh.RefreshState
import app.ui.rate.RateFragment
import app.toast.RemainingSlimesToast
import com.belbelor.slime.ad.VideoUnLockActivity
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import com.google.android.material.tabs.TabLayout
import com.slime.unity.UnityAPI
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class StoreActivity : LifecycleActivity() {

    /**
     * Static state shared across instances: currentSlime is overwritten by every onCreate, and
     * materialSubject is a hot PublishSubject, so a tap sent while no store is subscribed is
     * dropped and not replayed.
     */
    companion object {
        @JvmField
        val currentSlime = MutableLiveData<String>()

        @JvmField
        val materialSubject: PublishSubject<Material2> =
            PublishSubject.create()
    }

    /**
     * Holds the materialSubject subscription; because the subject is static, leaving it undisposed
     * would keep this activity's consumer attached after the activity is gone.
     */
    var subscription: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra sets currentSlime to null, and the fileName check below then compares
        // every tap against null.
        currentSlime.value = intent.getStringExtra("currentSlime")
        setContentView(R.layout.activity_store)
        val vp = findViewById<ViewPager>(R.id.vp)
        // The adapter is set before setupWithViewPager so the tabs are built from its page titles.
        vp.adapter = StorePagerAdapter(supportFragmentManager)
        val tabs = findViewById<TabLayout>(R.id.tabs)
        tabs.setupWithViewPager(findViewById(R.id.vp))
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setDebouncedClickAction(action = {
            finish()
            overridePendingTransition(
                0,
                R.anim.anim_right_out
            )
        })
        //根据tab标题，自动设置宽度
        val tabStrip = findViewById<TabLayout>(R.id.tabs).children.firstOrNull { it is LinearLayout } as? LinearLayout
        // The strip is the first LinearLayout child of the TabLayout; if there is none, the tab
        // widths are left unchanged.
        if (tabStrip != null) {
            for (tabView in tabStrip.children) {
                val layoutParams =
                    tabView.layoutParams as LinearLayout.LayoutParams
                // In a horizontal LinearLayout, WRAP_CONTENT with weight 1 gives each tab its text
                // width plus an equal share of the leftover space, so a longer title still gets a
                // wider tab.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.weight = 1F
            }
        }
        // Asks for a new layout so the changed LayoutParams take effect.
        findViewById<TabLayout>(R.id.tabs).requestLayout()
        // throttleFirst keeps the first tap and drops any others that come within the next 1000
        // ms, so taps at 0, 400 and 1200 ms are handled at 0 and 1200.
        subscription = materialSubject.throttleFirst(
            1000,
            TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread()
        ).subscribe(
            Consumer<Material2> {
                // A tap that fails is printed here, so the subscription goes on for later taps.
                try {
                // A tap is only handled when its fileName equals the slime this store was opened
                // for; taps for any other material are ignored.
                if (currentSlime.value != it.fileName) return@Consumer ;
                // true when any resource is neither bundled nor downloaded yet
                val notDownloaded =
                    it.resources!!.any { r ->
                        !AssetDownloader.instance.isBundledAsset(r) && !AssetDownloader.instance
                            .isDownloaded(r)
                    }
                // One missing resource is enough to stop: with three resources where one is
                // neither bundled nor downloaded, nothing is opened or played.
                if (notDownloaded) return@Consumer
                // Type 1 shows the rate dialog or the VIP page, depending on video ad eligibility.
                // Type 2 always opens the VIP page, and type 3 opens the video unlock screen. Any
                // other type does nothing once the checks above pass.
                when (it.type) {
                    1 -> {
                        if (VipManager.isVideoAdEligible()) {
                            // Once the rate state reports rated, an eligible type 1 tap ends here
                            // with no dialog and no video.
                            if (ActivityHelper.isRateShown()) return@Consumer
                            // The material is stored as the pending key before the dialog opens,
                            // so the key names the material being rated.
                            ActivityHelper.saveRatedMaterial(it.fileName)
                            val rateFragment: RateFragment =
                                RateFragment.newInstance(AssetDownloader.instance.getImageUri(it.fileName))
                            rateFragment.show(supportFragmentManager, "Rate")
                            // Inside these type branches the type is never 0, so only file names
                            // containing "abivideo" start playback.
                            if (it.type != 0 && (it.fileName != null && it.fileName.contains(
                                    "abivideo"
                                ))
                            ) {
                                UnityAPI.onVideoPlay()
                                // The previous timer is disposed first, so only the latest tap's
                                // timer is left pending.
                                if (UnlockManager.videoDisposable != null) UnlockManager.videoDisposable!!.dispose()
                                // The timer emits once after 1000 ms on the computation scheduler
                                // and is observed on the main thread. This calls
                                // VideoPauseConsumer with the tick and then VideoFinishAction on
                                // completion.
                                UnlockManager.videoDisposable =
                                    Observable.timer(
                                        1000L,
                                        TimeUnit.MILLISECONDS
                                    ).subscribeOn(
                                        Schedulers.computation()
                                    ).observeOn(
                                        AndroidSchedulers.mainThread()
                                    ).subscribe(
                                        UnlockManager.VideoPauseConsumer, UnlockManager.VideoErrorConsumer,
                                        UnlockManager.VideoFinishAction
                                    )
                            }
                        } else {
                            // Without video ad eligibility, a type 1 tap goes straight to the VIP
                            // page.
                            openVipResource(it)
                            if (it.type != 0 && (it.fileName != null && it?.fileName!!.contains(
                                    "abivideo"
                                ))
                            ) {
                                UnityAPI.onVideoPlay()
                                if (UnlockManager.videoDisposable != null) UnlockManager.videoDisposable!!.dispose()
                                UnlockManager.videoDisposable =
                                    Observable.timer(
                                        1000L,
                                        TimeUnit.MILLISECONDS
                                    ).subscribeOn(
                                        Schedulers.computation()
                                    ).observeOn(
                                        AndroidSchedulers.mainThread()
                                    ).subscribe(
                                        UnlockManager.VideoPauseConsumer, UnlockManager.VideoErrorConsumer,
                                        UnlockManager.VideoFinishAction
                                    )
                            }
                        }
                    }
                    2 -> {
                        openVipResource(it)
                        if (it.type != 0 && (it.fileName != null && it.fileName.contains("abivideo"))) {
                            UnityAPI.onVideoPlay()
                            if (UnlockManager.videoDisposable != null) UnlockManager.videoDisposable!!.dispose()
                            UnlockManager.videoDisposable =
                                Observable.timer(
                                    1000L,
                                    TimeUnit.MILLISECONDS
                                ).subscribeOn(
                                    Schedulers.computation()
                                ).observeOn(
                                    AndroidSchedulers.mainThread()
                                ).subscribe(
                                    UnlockManager.VideoPauseConsumer, UnlockManager.VideoErrorConsumer,
                                    UnlockManager.VideoFinishAction
                                )
                        }
                    }
                    3 -> {
                        RemainingSlimesToast(this).show(1)
                        // The material is passed as a Parcelable under "mtr", and request code 111
                        // is the one onActivityResult expects back from the unlock screen.
                        startActivityForResult(
                            Intent(this, VideoUnLockActivity::class.java).putExtra("mtr", it),
                            111
                        )
                        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
                        if (it.type != 0 && (it.fileName != null && it.fileName.contains(
                                "abivideo"
                            ))
                        ) {
                            UnityAPI.onVideoPlay()
                            if (UnlockManager.videoDisposable != null) UnlockManager.videoDisposable!!.dispose()
                            UnlockManager.videoDisposable =
                                Observable.timer(
                                    1000L,
                                    TimeUnit.MILLISECONDS
                                ).subscribeOn(
                                    Schedulers.computation()
                                ).observeOn(
                                    AndroidSchedulers.mainThread()
                                ).subscribe(
                                    UnlockManager.VideoPauseConsumer, UnlockManager.VideoErrorConsumer,
                                    UnlockManager.VideoFinishAction
                                )
                        }
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Consumer<Throwable> { it.printStackTrace() }
        )
    }

    /**
     * Opens the VIP unlock flow with request code 222, the code onActivityResult answers with a
     * refresh request, and then plays the bottom-in animation.
     */
    private fun openVipResource(material2: Material2) {
        VipManager.openUnlockVip(
            this,
            VipManager.VipSource.RESOURCEVIP,
            material2,
            222,
            false,
            false,
            0
        )
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
    }

    /**
     * Page 0 is the fixed "My" page, and page n is group n−1. With three material groups, getCount
     * returns 4 and page 2 is titled with the second group's title. Only the visible fragment is
     * resumed.
     */
    class StorePagerAdapter(fm: FragmentManager) :
        BasePagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return ASMRApi.instance.materialGroups.size + 1
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "My" else ASMRApi.instance.materialGroups[position - 1].title
        }
    }

    /**
     * Uses the same right-out exit animation as the back arrow, so both ways out look the same.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            0,
            R.anim.anim_right_out
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops taps from reaching this finished activity through the static subject.
        if (subscription != null) subscription!!.dispose()
        // A refresh asked for in this store visit ends with it.
        RefreshState.clear()
    }

    override fun onPause() {
        super.onPause()
        // The PlaybackController calls follow the activity lifecycle one to one: start, resume,
        // pause and stop.
        PlaybackController.of(this).pause()
    }

    override fun onResume() {
        super.onResume()
        PlaybackController.of(this).resume()
    }

    override fun onStart() {
        super.onStart()
        PlaybackController.of(this).start()
    }

    override fun onStop() {
        super.onStop()
        PlaybackController.of(this).stop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the VIP page (openVipResource): the pages redraw their rows on resume, so a
        // purchase shows at once.
        if (requestCode == 222) {
            RefreshState.requestRefresh()
        }
        // Request 456 passes its result data on to whoever started the store and then closes the
        // store.
        if (requestCode == 456) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        if (requestCode == 111) {
            // A tap counts as unlocked only if the result is RESULT_OK and the data carries a
            // non-null "mtr" material; a cancel or missing data changes nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val material2: Material2? =
                    data.getParcelableExtra("mtr")
                if (material2 != null) {
                    // The unlock manager is told the unlock succeeded before the pages are asked
                    // to redraw.
                    UnlockManager.INSTANCE.onUnlockResult(true)
                    // The unlocked material's tag must go: the pages redraw their rows on resume.
                    RefreshState.requestRefresh()
                }
            }
        }
    }
}

/** The store's names for the rate state that ActivityHelper keeps: isRated and the pending key. */
private fun ActivityHelper.isRateShown(): Boolean = isRated()

/**
 * Maps the store's name onto ActivityHelper's setPendingKey, which stores the material's file
 * name.
 */
private fun ActivityHelper.saveRatedMaterial(fileName: String) = setPendingKey(fileName)
