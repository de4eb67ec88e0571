/*
 * Shows a full-screen unlock page for one Material2 passed in the launching intent under "mtr",
 * and hands the same extra back to the caller when the page closes. onCreate loads the background
 * and artwork with Glide and wires three debounced buttons to onClick. It also starts a spring
 * animation on the unlock button, bumps a shared open counter on PageOpenHandler and logs an
 * analytics event. Closing by button or back goes through finishWithResult, whose result code
 * depends on the rewarded flag, and onDestroy cancels the button animation.
 */
package com.belbelor.slime.ad

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.SpringAnimation
import app.activity.LifecycleActivity
import app.ads.LayoutReadyListener
import app.ads.RewardAdShower
import app.ads.UnlockAdCallback
import app.api.Material2
import app.api.setDebouncedClickListener
import app.guide.ui.PageOpenHandler
import app.resource.download.AssetDownloader
import app.openUnlockEntry
import app.ActivityHelper.showInterstitialAd as showOpenPrompt
import app.ActivityHelper.startButtonAnimation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class VideoUnLockActivity : LifecycleActivity(), View.OnClickListener {
    /**
     * Kept so onDestroy can cancel the animation that onCreate starts.
     */
    var buttonAnimation: SpringAnimation? = null

    /**
     * Decides the result code in finishWithResult: true gives RESULT_OK and false gives
     * RESULT_CANCELED; this class only sets its initial false value.
     */
    var rewarded = false

    /**
     * Returns the caller's own "mtr" extra unchanged, so the caller can match the result to the
     * material it asked about. It then finishes with no enter animation and R.anim.anim_bottom_out
     * on exit.
     */
    fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("mtr", this.getIntent().getParcelableExtra<Parcelable>("mtr"))
        setResult(if (this.rewarded) RESULT_OK else RESULT_CANCELED, intent)
        finish()
        overridePendingTransition(0, R.anim.anim_bottom_out)
    }

    /**
     * The three id checks are separate ifs, but the ids differ, so one click triggers at most one
     * branch; each button reaches here through the debounced listener set in onCreate.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.imageView18) {
            this.finishWithResult()
        }

        if (v.id == R.id.imageView21) {
            openUnlockEntry(this@VideoUnLockActivity)
        }

        if (v.id == R.id.imageView22) {
            // RewardAdShower is run through runOnUiThread with a callback that holds this
            // activity; a click is already on the UI thread, so it runs at once.
            val unlockAdCallback: UnlockAdCallback = UnlockAdCallback(this)
            this.runOnUiThread(RewardAdShower(unlockAdCallback))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_unlock)

        // A CustomViewTarget lets Glide deliver the image as the layout's background instead of
        // into an ImageView. The failure and clearing callbacks do nothing, so the background
        // stays as it was.
        val backgroundTarget = object : CustomViewTarget<ConstraintLayout, Drawable>(
            this@VideoUnLockActivity.findViewById<ConstraintLayout>(
                R.id.cl_video_unlock
            )
        ) {
            override fun onResourceCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val constraintLayout: ConstraintLayout? =
                    this@VideoUnLockActivity.findViewById<ConstraintLayout?>(R.id.cl_video_unlock)
                constraintLayout!!.setBackground(resource)
            }
        }

        Glide.with(this).load(R.mipmap.bg_unlock_video).into(backgroundTarget)

        Glide.with(this).load(R.mipmap.pic_unlock_video_hight)
            .into(findViewById<ImageView?>(R.id.imageView20)!!)
        Glide.with(this).load(R.mipmap.pic_unlock_video_title)
            .into(findViewById<ImageView?>(R.id.imageView19)!!)
        Glide.with(this).load(R.mipmap.pic_unlock_video_git)
            .into(findViewById<ImageView?>(R.id.imageView20_1)!!)

        val observer: ViewTreeObserver =
            this@VideoUnLockActivity.findViewById<View>(R.id.imageView20).getViewTreeObserver()
        // LayoutReadyListener receives this activity and is registered on imageView20's tree
        // observer before the first draw.
        val preDrawListener = LayoutReadyListener(this@VideoUnLockActivity)
        observer.addOnPreDrawListener(preDrawListener)

        val closeButton: View =
            this@VideoUnLockActivity.findViewById<View>(R.id.imageView18)
        // All three buttons share onClick and are given the same 300L debounce argument.
        setDebouncedClickListener(closeButton, 300L, this@VideoUnLockActivity)


        val unlockButton: View = this@VideoUnLockActivity.findViewById<View>(R.id.imageView21)
        setDebouncedClickListener(unlockButton, 300L, this@VideoUnLockActivity)
        val rewardButton: View = this@VideoUnLockActivity.findViewById<View>(R.id.imageView22)
        setDebouncedClickListener(rewardButton, 300L, this@VideoUnLockActivity)

        // The intent must carry a Material2 under "mtr"; the !! below throws if it is missing,
        // before the material image is loaded.
        val mtr: Material2? =
            this@VideoUnLockActivity.getIntent().getParcelableExtra<Material2>("mtr")
        Glide.with(this).load(AssetDownloader.INSTANCE.getMaterialUri(mtr!!))
            .into(findViewById<ImageView>(R.id.imageView20_1_0))

        val animatedButton: View = this@VideoUnLockActivity.findViewById<View>(R.id.imageView21)
        // Handler() with no looper binds to the main thread's looper here, because onCreate runs
        // on it.
        this.buttonAnimation = startButtonAnimation(animatedButton, Handler())

        // The counter lives on PageOpenHandler, so it keeps counting across openings of this page
        // rather than resetting with each new instance.
        PageOpenHandler.openVideoUnLockTimes = PageOpenHandler.openVideoUnLockTimes + 1
        // Show the prompt on every second opening
        if (PageOpenHandler.openVideoUnLockTimes2 % 2 == 0) {
            showOpenPrompt(this)
        }

        val firebaseAnalytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putInt("openVideoUnLockTimes", PageOpenHandler.openVideoUnLockTimes2)
        firebaseAnalytics.logEvent("OPEN_VIDEO_UNLOCK", bundle)
    }

    /**
     * Back uses the same path as the close button, so the caller gets the same result and exit
     * animation; super is not called, so finish runs only once.
     */
    override fun onBackPressed() {
        this.finishWithResult()
    }

    override fun onDestroy() {
        // buttonAnimation stays null if onCreate never reached startButtonAnimation.
        if (this.buttonAnimation != null) {
            this.buttonAnimation!!.cancel()
        }
        super.onDestroy()
    }

    companion object {
        val TAG2: String = VideoUnLockActivity::class.java.getSimpleName()
    }
}
