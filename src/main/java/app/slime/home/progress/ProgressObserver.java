/*
 * Watches the progress of a download that ProgressClickAction starts with observeForever. It
 * unregisters itself on 100 or -1. On 100, it completes the selection only if the material's file
 * name is still the adapter's selected key. In that case it jumps Unity to that slime, marks the
 * material as opened, publishes it on materialSubject, hides the banner and cancels its shimmer.
 */
package app.slime.home.progress;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import com.belbelor.slime.unity.common.store.StoreActivity;
import com.slime.unity.UnityAPI;

import app.guide.ui.UnlockManager;
import app.banner.BannerLoader;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressObserver implements Observer<Object> {
    public final LiveData liveData;
    public final ProgressClickAction handler;

    public ProgressObserver(LiveData liveData, ProgressClickAction progressClickAction) {
        this.liveData = liveData;
        this.handler = progressClickAction;
    }

    @Override
    public void onChanged(Object obj) {
        // The value is unboxed as a Number, so this observer expects a non-null progress value.
        int intValue = ((Number) obj).intValue();
        // Both 100 and -1 remove this observer from liveData. Only 100 can go on to the jump below.
        if (intValue == 100 || intValue == -1) {
            this.liveData.removeObserver(this);
        }
        // Tap A, then B before A finishes: the selected key becomes B's name, so A's completion
        // only unregisters.
        if (!Intrinsics.areEqual(this.handler.adapter.getSelectedKey(), this.handler.material.getFileName()) || intValue != 100) {
            return;
        }
        // The selected key equals this material's file name here, as checked above.
        UnityAPI.jumpToSlime(this.handler.adapter.getSelectedKey());
        UnlockManager.INSTANCE.openMaterial(this.handler.material.getFileName(), false);
        StoreActivity.materialSubject.onNext(this.handler.material);
        ImageView bannerView = BannerLoader.bannerView;
        if (bannerView != null) {
            // A visibility of 8 is GONE; the banner loaded during the download is hidden once the
            // material is opened.
            bannerView.setVisibility(8);
        }
        ValueAnimator animator = BannerLoader.shimmerAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }
}
