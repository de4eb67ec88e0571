/*
 * Glide target that paints a loaded bitmap as the background of BannerLoader.bannerView and then
 * starts the shared shimmer animation on it. It creates BannerLoader.shimmerAnimator on first use
 * and later restarts it only when it has stopped.
 */
package app.banner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

public final class ImageTargetView extends SimpleTarget<Bitmap> {

    public final Context appContext;

    @Override
    public void onResourceReady(Bitmap obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        ImageView bannerView = BannerLoader.bannerView;

        if (bannerView != null) {
            bannerView.setBackground(new BitmapDrawable(this.appContext.getResources(), bitmap));
        }

        ImageView imageView = BannerLoader.bannerView;

        if (imageView != null) {
            ValueAnimator valueAnimator = BannerLoader.shimmerAnimator;

            if (valueAnimator == null) {
                // The range and ratio come from the view's size when the animator is created and
                // are never updated; a view 1080 wide animates from -1080 to 1080.
                ValueAnimator ofFloat = ValueAnimator.ofFloat(-imageView.getWidth(), imageView.getWidth());
                Intrinsics.checkNotNullExpressionValue(ofFloat, "this");
                ofFloat.setDuration(1400L);
                // Mode 1 is RESTART and count -1 is INFINITE, so the sweep repeats from the start
                // until it is stopped.
                ofFloat.setRepeatMode(1);
                ofFloat.setRepeatCount(-1);
                ofFloat.addUpdateListener(new ImageScrollListener(((float) imageView.getHeight()) / ((float) imageView.getWidth()), imageView));
                ofFloat.setStartDelay(50);
                ofFloat.start();
                // Storing the animator here lets later loads reuse it instead of stacking new
                // ones.
                BannerLoader.shimmerAnimator = ofFloat;
            } else if (!valueAnimator.isRunning()) {
                ValueAnimator valueAnimator2 = BannerLoader.shimmerAnimator;

                if (valueAnimator2 != null) {
                    valueAnimator2.setStartDelay(50);
                }

                ValueAnimator valueAnimator3 = BannerLoader.shimmerAnimator;

                if (valueAnimator3 != null) {
                    valueAnimator3.start();
                }
            }
        }
    }

    public ImageTargetView(Context context) {
        this.appContext = context;
    }
}
