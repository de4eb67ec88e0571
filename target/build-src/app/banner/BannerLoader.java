package app.banner;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import h.d.a.g;
import h.d.a.h_2;
import h.d.a.l.v.k;

import i.x.c.j;

import java.util.Objects;

/**
 * Holds the banner view and its animator in static fields, so whoever sets bannerView must clear
 * it.
 */
@SuppressLint({"StaticFieldLeak"})
public final class BannerLoader {
    public static ImageView bannerView;
    public static ValueAnimator shimmerAnimator;
    public static final BannerLoader instance = new BannerLoader();

    public static void loadBanner$default(BannerLoader bannerLoader, Context context, Bitmap bitmap, int placeholder, int flags) {
        // Bit 4 in flags means no placeholder was passed, so the default 0 applies.
        if ((flags & 4) != 0) {
            placeholder = 0;
        }
        j.e(context, "context");
        // A value of 0 means no placeholder is set.
        if (placeholder != 0) {
            ImageView imageView = bannerView;
            if (imageView != null) {
                imageView.setImageResource(placeholder);
            }
        }

        // A null bitmap leaves the view as it is and starts no load.
        if (bitmap != null) {
            ImageView imageView2 = bannerView;
            if (imageView2 != null) {
                imageView2.setVisibility(0);
            }

            // For a 900x600 bitmap, the crop starts at (300, 300) and is 200x200.
            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getWidth() / 3, (bitmap.getHeight() * 1) / 3, (bitmap.getHeight() * 1) / 3);
            h_2 requestManager = h.d.a.b.e(context);
            Objects.requireNonNull(requestManager);
            g request = new g(requestManager.a_4, requestManager, Bitmap.class, requestManager.b_4).b(h_2.l);
            request.K = bitmap;
            request.N = true;
            g cachedRequest = request.b(h.d.a.p.e.s(k.a_4));
            // A blurred version of the crop is delivered to ImageTargetView.
            t.a.a.a.b blur = new t.a.a.a.b(15, 1);
            cachedRequest.b((h.d.a.p.e) new h.d.a.p.e().p(blur, true)).v(new ImageTargetView(context));
        }
    }
}
