package app.store.picker;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import app.banner.BannerLoader;

/**
 * Hides the shared preview banner and stops its shimmer. Each step is skipped when its static is
 * null. The instance holds no state, so one shared instance serves every caller.
 */
public final class HidePreviewRunnable implements Runnable {
    public static final HidePreviewRunnable ALT_INSTANCE = new HidePreviewRunnable();

    @Override
    public final void run() {
        ImageView bannerView_1 = BannerLoader.bannerView;
        if (bannerView_1 != null) {
            bannerView_1.setVisibility(View.GONE);
        }

        ValueAnimator shimmerAnimator_1 = BannerLoader.shimmerAnimator;
        if (shimmerAnimator_1 != null) {
            shimmerAnimator_1.cancel();
        }
    }
}
