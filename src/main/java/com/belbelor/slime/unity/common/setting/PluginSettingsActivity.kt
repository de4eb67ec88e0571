/*
 * Runs the settings screen: it shows a background image, plays a raw video in a container through
 * VideoPlayer, reflects and toggles the vibration setting, and wires debounced taps to back
 * navigation, analytics events, web links, an interstitial ad, an email chooser and a recommended
 * app. The recommended app is chosen when the activity is constructed and reused while
 * RecommendAppHolder.current stays set; otherwise it rotates through RecommendAppList with the
 * last index stored in SPUtils. Each onCreate bumps a shared open counter that decides whether an
 * ad appears and is logged to Firebase. The player follows the lifecycle: paused in onPause,
 * resumed in onResume, released in onDestroy.
 */
package com.belbelor.slime.unity.common.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import app.ActivityHelper
import app.activity.LifecycleActivity
import app.api.setDebouncedClickAction
import app.guide.ui.PageOpenHandler
import app.player.VideoPlayer
import app.recommend.RecommendAppHolder
import app.recommend.RecommendAppList
import app.util.vibration.VibrateUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class PluginSettingsActivity : LifecycleActivity() {
    var player: VideoPlayer? = null
    /**
     * With no current app, the stored index is advanced and wraps to 0 past the end. For example,
     * a stored 2 with three apps gives next 3, so 0 is saved and used. A first run reads the
     * default -1 and so takes index 0. The pick is saved as current for later instances.
     */
    val recommendedApp = RecommendAppHolder.current ?:
    let {
        val next = SPUtils.getInstance().getInt("lastRecommendAppIndex", -1) + 1
        val recommendApps = RecommendAppList.recommendApps
        (if (next >= recommendApps.size) {
            SPUtils.getInstance().put("lastRecommendAppIndex", 0)
            recommendApps[0]
        } else {
            SPUtils.getInstance().put("lastRecommendAppIndex", next)
            recommendApps[next]
        }).apply { RecommendAppHolder.current = this }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }


    override fun onBackPressed() {
        val bar = findViewById<ProgressBar>(R.id.progressBar6)
        // Back does nothing while progressBar6 is visible; otherwise BackNavigation handles it and
        // the screen leaves with the right-out animation.
        if(bar.visibility == View.VISIBLE) return
        BackNavigation.navigateBack()
        overridePendingTransition( INITIAL_VALUE, R.anim.anim_right_out)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plugin_settings)
        Glide.with( this).load( R.mipmap.bg_settings_02)
            .into( findViewById<ImageView>( R.id.imageView12))

        // ========================= VIDEO PLAYER ===========================================================
        val descriptor = resources.openRawResourceFd(R.raw.asmr_vip_single)

        // Kept in a field so the lifecycle callbacks and the volume button can reach the same
        // player; it is attached to video_player_container2.
        player = VideoPlayer(
            context = this,
            mediaFileDescriptor = descriptor
        ).apply { attachTo( findViewById<ConstraintLayout>(R.id.video_player_container2), true) }

        // ========================= // VIDEO PLAYER =========================================================
        findViewById<Switch>(R.id.imageView13).isChecked = VibrateUtils.isVibrationOn( this)
        // ======================== RECOMMENDED APP =========================================================

        findViewById<TextView>(R.id.textView11).text = recommendedApp.appTitle

        // ========================= // RECOMMENDED APP =====================================================

        // ======================== LISTENERS ===============================================================
        findViewById<ImageView>(R.id.imageView11).setDebouncedClickAction {
            // The finishing check guards only the navigation; the exit animation override still
            // runs.
            this.takeIf { !isFinishing }?.let { BackNavigation.navigateBack() }
            overridePendingTransition( INITIAL_VALUE, R.anim.anim_right_out)
        }

        // The setting follows the switch on every change, a quick second tap or a slide included.
        findViewById<Switch>(R.id.imageView13).setOnCheckedChangeListener { _, checked ->
            this.takeIf { !isFinishing && checked != VibrateUtils.isVibrationOn( this) }?.let { VibrateUtils.toggleVibration( this) }
        }

        findViewById<ImageView>(R.id.imageView16).setDebouncedClickAction {
            this.takeIf { !isFinishing }?.let { AnalyticsProvider.analytics.logAllSettingsItemsClicked() }
            overridePendingTransition( INITIAL_VALUE, R.anim.anim1_right_out)
        }

        findViewById<TextView>(R.id.textView6).setDebouncedClickAction {
            AnalyticsProvider.analytics.logUsedTermsOfUseClicked()
            // The link opens in whatever app handles ACTION_VIEW; it only starts while the
            // activity isn't finishing.
            Intent( Intent.ACTION_VIEW, "https://docs.example/terms-of-use".toUri()).let { intent ->
                this.takeIf { !isFinishing }?.let {
                    startActivity( intent)
                    overridePendingTransition( INITIAL_VALUE, R.anim.anim1_right_out)
                }
            }
        }

        findViewById<TextView>(R.id.textView7).setDebouncedClickAction {
            AnalyticsProvider.analytics.logUsedPrivacyClicked()
            Intent( Intent.ACTION_VIEW, "https://docs.example/privacy-policy".toUri()).let { intent ->
                this.takeIf { !isFinishing }?.let {
                    startActivity( intent)
                    overridePendingTransition( INITIAL_VALUE, R.anim.anim1_right_out)
                }
            }
        }

        findViewById<TextView>(R.id.textView8).setDebouncedClickAction {
            // This tap shows an interstitial directly, apart from the open-count rule below.
            this.takeIf { !isFinishing }?.let{ ActivityHelper.showInterstitialAd( this) }
        }

        findViewById<TextView>(R.id.textView9).setDebouncedClickAction {
            AnalyticsProvider.analytics.logAllSettingsItemsClicked()
            // SENDTO with a bare mailto: URI limits the chooser to email apps.
            Intent( Intent.ACTION_SENDTO, "mailto:".toUri()).let { intent ->
                this.takeIf { !isFinishing }?.let {
                    startActivity( Intent.createChooser ( intent, "Choose email client"))
                    overridePendingTransition( INITIAL_VALUE, R.anim.anim1_right_out ) }
            }
        }

        findViewById<TextView>(R.id.textView11).setDebouncedClickAction {
            this.takeIf { !isFinishing }?.let {
                // Uses the same recommendedApp whose title fills textView11.
                RecommendAppHolder.goTo( this, recommendedApp)
                overridePendingTransition( INITIAL_VALUE, R.anim.anim1_right_out)
            }
        }


        // ========================= // LISTENERS ===========================================================

        findViewById<ImageView>(R.id.is_play_volume)?.apply {
            setOnClickListener {
                // The current sound state picks the direction. When sound is on it mutes, and the
                // icon switches to the mute image in the callback. Otherwise it unmutes and shows
                // the volume image.
                player?.let { videoPlayer ->
                    if (videoPlayer.isSoundOn) {
                        videoPlayer.mute { findViewById<ImageView>( R.id.is_play_volume)
                            .setImageResource( R.mipmap.ic_vip_mute)
                        }
                    } else {
                        videoPlayer.unmute { findViewById<ImageView>( R.id.is_play_volume)
                            .setImageResource( R.mipmap.ic_vip_volume)
                        }
                    }
                }
            }
        }

        // The counter is incremented before the check, so every second opening shows an ad. For
        // example, a count of 3 becomes 4, and 4 % 2 == 0 shows one.
        ++PageOpenHandler.openSettingsTimes
        if (PageOpenHandler.openSettingsTimes % 2 == 0) ActivityHelper.showInterstitialAd(this)

        // The event carries the count after this opening's increment.
        Firebase.analytics.logEvent( "OPEN_SETTINGS", Bundle().apply { putInt( "openSettingsTimes", PageOpenHandler.openSettingsTimes) } )
    }


    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.resume()
    }

    override fun onDestroy() {
        try {
            // Any exception from release is swallowed so super.onDestroy still runs.
            player?.mediaPlayer?.release()
        } catch (e: Exception) {
            // a failed release is ignored
        }
        super.onDestroy()
    }

}
