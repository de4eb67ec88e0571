/*
 * Maps the material picker's callbacks onto the main activity. All callbacks but refresh and
 * showItem first cancel the picker's timer, then open a screen, toggle Unity auto-play or start a
 * download. Auto-play and download need VipStatus.isVip2(); without it the activity records the
 * requested start type and opens its VIP screen instead. showItem switches the played item and
 * counts plays on a shared singleton.
 */
package app.guide.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.setting.PluginSettingsActivity;
import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;
import com.belbelor.slime.unity.common.store.StoreActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import com.slime.unity.UnityAPI;

import app.api.Material2;
import app.api.MaterialStore;
import app.slime.home.dialog.LoadingDialogFragment;
import app.store.picker.EmptyPreviewView;
import app.store.picker.MaterialPicker;
import app.ActivityHelper;
import app.vip.status.VipStatus;
import com.blankj.utilcode.util.ActivityUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HomeActions extends EmptyPreviewView {
    public final List groups;
    public final MainActivity activity;

    public HomeActions(MainActivity activity, List groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override // app.store.picker.EmptyPreviewView
    public void stopAnimation() {
        MaterialPicker picker = this.activity.mediaFragment;
        if (picker != null) {
            picker.cancelTimer();
        }
        this.activity.startActivity(new Intent(this.activity, PluginSettingsActivity.class));
        this.activity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_fake);
    }

    @Override // app.store.picker.EmptyPreviewView
    public void refresh() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "context");
        // Builds a plain-text share intent whose subject is the app name and whose text appends a
        // store URL ending in this app's package name, then shows it through a system chooser.
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", mainActivity.getString(R.string.app_name));
            intent.putExtra("android.intent.extra.TEXT", mainActivity.getString(R.string.app_name) + " - ASMR Game https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName());
            intent.addFlags(1);
            intent.addFlags(2);
            intent.addFlags(268435456);
            // Any exception from building or starting the chooser is swallowed, so a failed share
            // has no visible effect.
            mainActivity.startActivity(Intent.createChooser(intent, "choose"));
        } catch (Exception ignored) {
        }
    }

    @Override // app.store.picker.EmptyPreviewView
    public void loadImage(ImageView image) {
        Intrinsics.checkNotNullParameter(image, "image");
        MaterialPicker picker = this.activity.mediaFragment;
        if (picker != null) {
            picker.cancelTimer();
        }
        // The icon is stored on the activity even when the VIP check below sends the user away.
        this.activity.autoPlayIcon = image;
        // Without VIP the auto-play flag and icon stay as they are.
        if (!VipStatus.INSTANCE.isVip2()) {
            MainActivity mainActivity = this.activity;
            mainActivity.setStartVipType(MainActivity.StartType.START_AUTO_PLAY);
            mainActivity.openFuncVip();
            return;
        }
        // Toggles by the activity's flag, which is flipped after the call: from false, Unity
        // auto-play starts, the play selector is shown and the flag becomes true; the next tap
        // stops it again.
        if (!this.activity.autoPlaying) {
            UnityAPI.startAutoPlay();
            image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.plugin_play_selector, null));
        } else {
            UnityAPI.stopAutoPlay();
            image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.plugin_un_play_selector, null));
        }
        this.activity.autoPlaying = !this.activity.autoPlaying;
    }

    @Override // app.store.picker.EmptyPreviewView
    public void release() {
        MaterialPicker picker = this.activity.mediaFragment;
        if (picker != null) {
            picker.cancelTimer();
        }
        MainActivity.openResourceVipDefault$default(this.activity, null, 1);
    }

    @Override // app.store.picker.EmptyPreviewView
    public void showProgress() {
        MaterialPicker picker = this.activity.mediaFragment;
        if (picker != null) {
            picker.cancelTimer();
        }
        MainActivity mainActivity = this.activity;
        // The file name of the slime now in play goes to the store as "currentSlime"; its result
        // returns to the activity with request code 456.
        String fileName = mainActivity.status.fileName;
        Intent intent = new Intent(mainActivity, StoreActivity.class);
        intent.putExtra("currentSlime", fileName);
        mainActivity.startActivityForResult(intent, 456);
        mainActivity.overridePendingTransition(R.anim.anim_right_in, 0);
    }

    @Override // app.store.picker.EmptyPreviewView
    public void prepareItem() {
        MaterialPicker picker = this.activity.mediaFragment;
        if (picker != null) {
            picker.cancelTimer();
        }
        if (!VipStatus.INSTANCE.isVip2()) {
            MainActivity mainActivity = this.activity;
            mainActivity.setStartVipType(MainActivity.StartType.START_DOWNLOAD);
            mainActivity.openFuncVip();
            return;
        }
        LoadingDialogFragment.Companion companion = LoadingDialogFragment.Companion;
        MainActivity mainActivity2 = this.activity;
        // A fresh loading dialog is created for each download and handed to the activity's
        // download method.
        LoadingDialogFragment dialog = LoadingDialogFragment.Companion.newInstance$default(companion, mainActivity2, false, 2);
        mainActivity2.downloadMediaWithProgress(dialog);
    }

    @Override // app.store.picker.EmptyPreviewView
    public void reset() {
        MaterialPicker picker = this.activity.mediaFragment;
        if (picker != null) {
            picker.cancelTimer();
        }
        // The picker field is read again before animating its visibility with true; the screen
        // then opened from the bottom also reports back with request code 456.
        MaterialPicker picker2 = this.activity.mediaFragment;
        if (picker2 != null) {
            picker2.setVisibilityAnimated(true);
        }
        this.activity.startActivityForResult(new Intent(this.activity, PluginJalriToActivity.class), 456);
        this.activity.overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake);
    }

    @Override // app.store.picker.EmptyPreviewView
    public void showItem(Material2 data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Falls back to the activity's current file when the item has no file name.
        MainActivity.SlimeStatus slimeStatus = this.activity.status;
        String fileName2 = data.getFileName();
        if (fileName2 == null) {
            fileName2 = this.activity.currentFile;
        }
        slimeStatus.setFileName(fileName2);
        this.activity.status.isSlime = !MaterialStore.isPictureMaterial(data);
        // While a slime is being created Unity is not told to switch; otherwise pictures load as
        // images and everything else jumps to a slime. Both calls get the item's own file name,
        // not the fallback above.
        if (!this.activity.creatingSlime) {
            boolean isPictureMaterial = MaterialStore.isPictureMaterial(data);
            String fileName = data.getFileName();
            if (isPictureMaterial) {
                UnityAPI.loadPictureImg(fileName);
            } else {
                UnityAPI.jumpToSlime(fileName);
            }
        }
        // The counter lives on a shared singleton: going from 7 to 8 passes the modulo check below
        // and calls ActivityHelper.show on the top activity, while 9 does not.
        PlayingSlimeHandler playingSlimeHandler = PlayingSlimeHandler.INSTANCE;
        playingSlimeHandler.setPlayingTimes(playingSlimeHandler.getPlayingTimes() + 1);
        // every fourth played item
        if (playingSlimeHandler.getPlayingTimes() % 4 == 0) {
            Activity topActivity = ActivityUtils.getTopActivity();
            ActivityHelper.show(topActivity, null, 2);
        }
        // Each shown item logs PLAYING_SLIME with the updated count.
        FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        Bundle bundle = new Bundle();
        bundle.putInt("playingTimes", playingSlimeHandler.getPlayingTimes());
        analytics.logEvent("PLAYING_SLIME", bundle);
    }
}
