/*
 * Loads a blurred crop of a bitmap as the background of the shared static bannerView, which
 * ImageTargetView paints and animates through the shared shimmerAnimator. When bannerView is null
 * the view steps are skipped, but the Glide load still runs.
 */
package app.banner;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

@SuppressLint({"StaticFieldLeak"})
public final class BannerLoader {
    public static ImageView bannerView;
    public static ValueAnimator shimmerAnimator;
    public static final BannerLoader instance = new BannerLoader();
    /** The same instance, under the name some Java callers use. */
    public static final BannerLoader INSTANCE = instance;

    public static void loadBanner$default(BannerLoader bannerLoader, Context context, Bitmap bitmap, int placeholder, int flags) {
        // Flag bit 4 forces placeholder to 0, so no placeholder resource is shown.
        if ((flags & 4) != 0) {
            placeholder = 0;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        if (placeholder != 0) {
            ImageView imageView = bannerView;
            if (imageView != null) {
                imageView.setImageResource(placeholder);
            }
        }

        if (bitmap != null) {
            ImageView imageView2 = bannerView;
            if (imageView2 != null) {
                // Visibility 0 is View.VISIBLE.
                imageView2.setVisibility(0);
            }

            // For a 900x600 bitmap, the crop starts at (300, 200) and is 200x200.
            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3, bitmap.getHeight() / 3, bitmap.getHeight() / 3);
            // The crop above throws IllegalArgumentException when width/3 plus height/3 exceeds
            // the width; for example, a 100x300 bitmap gives 33 + 100 > 100.
            RequestManager requestManager = Glide.with(context);
            Objects.requireNonNull(requestManager);
            // The crop exists only in memory, so disk caching is turned off for it.
            RequestBuilder<Bitmap> request = requestManager.asBitmap().load(bitmap).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
            // Blur radius 15 with sampling 1 blurs without downscaling first, and the result is
            // delivered to ImageTargetView.
            request.apply(new RequestOptions().transform(new BlurTransformation(15, 1))).into(new ImageTargetView(context));
        }
    }
}
