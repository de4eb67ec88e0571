package unnamed;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import app.banner.BannerLoader;

/**
 * Hides BannerLoader.bannerView (8 is GONE) and cancels the shimmer animator. Both shared
 * instances do the same, so either can be posted.
 */
public final class AnimatorResetRunnable implements Runnable {
    public static final AnimatorResetRunnable DEFAULT_INSTANCE = new AnimatorResetRunnable(0);
    public static final AnimatorResetRunnable ALT_INSTANCE = new AnimatorResetRunnable(1);
    public final int kind;

    public AnimatorResetRunnable(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        // The static fields are read at run time, so a null view and a null animator are each
        // skipped on their own.
        if (i != 0) {
            if (i == 1) {
                ImageView imageView = BannerLoader.bannerView;
                if (imageView != null) {
                    imageView.setVisibility(8);
                }
                ValueAnimator valueAnimator = BannerLoader.shimmerAnimator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    return;
                }
                return;
            }
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
        ImageView imageView2 = BannerLoader.bannerView;
        if (imageView2 != null) {
            imageView2.setVisibility(8);
        }
        ValueAnimator valueAnimator2 = BannerLoader.shimmerAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
    }
}
