/*
 * Brings the editing screen back and, depending on the picker's selected row, either refreshes the
 * banner or switches to the selected material. It shows the edit view, reports false to
 * UnlockManager.onUnlockResult, inspects the row at the picker's selected position, and finally
 * resumes the activity's current media in every case.
 */
package app.guide.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableKt;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.slime.unity.MainActivity;

import app.api.Material2;
import app.api.MaterialStore;
import app.banner.BannerLoader;
import app.store.picker.MaterialPicker;
import kotlin.collections.CollectionsKt;

public final class RevealRunnable implements Runnable {
    public final MainActivity activity;

    public RevealRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View editView = this.activity.editView;
        if (editView != null) {
            editView.setVisibility(0);
        }
        UnlockManager unlockManager = UnlockManager.INSTANCE;
        unlockManager.onUnlockResult(false);
        MaterialPicker materialPicker = this.activity.mediaFragment;
        if (materialPicker != null) {
            MaterialPicker.PictureAdapter pictureAdapter = materialPicker.pictureAdapter;
            if (pictureAdapter != null) {
                // The adapter's textSize flag is cleared before the row lookup.
                pictureAdapter.textSize = false;
                MaterialPicker materialPicker2 = pictureAdapter.outer;
                RecyclerView recyclerView2 = materialPicker2.pictureList;
                RecyclerView.ViewHolder holder = null;
                if (recyclerView2 != null) {
                    // Returns null when the selected row is not laid out, and any holder that is
                    // not a DownloadHolder is dropped, so neither case touches the banner or the
                    // media.
                    holder = recyclerView2.findViewHolderForAdapterPosition(materialPicker2.selectedPosition);
                }
                MaterialPicker.PictureAdapter.DownloadHolder downloadHolder = (MaterialPicker.PictureAdapter.DownloadHolder) (holder instanceof MaterialPicker.PictureAdapter.DownloadHolder ? holder : null);
                if (downloadHolder != null) {
                    // With the progress view visible, the banner is redrawn from the row's
                    // thumbnail, copied into an RGB_565 bitmap at its intrinsic size, or from null
                    // when the thumbnail has no drawable.
                    if (downloadHolder.progressView.getVisibility() == 0) {
                        BannerLoader bannerLoader = BannerLoader.INSTANCE;
                        MainActivity mainActivity = pictureAdapter.outer.activity;
                        Drawable drawable = downloadHolder.thumbnail.getDrawable();
                        BannerLoader.loadBanner$default(bannerLoader, mainActivity, drawable != null ? DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565) : null, 0, 4);
                    } else {
                        // Otherwise the banner is hidden and its shimmer stopped before the
                        // selected material is applied.
                        ImageView imageView = BannerLoader.bannerView;
                        if (imageView != null) {
                            imageView.setVisibility(8);
                        }
                        ValueAnimator valueAnimator = BannerLoader.shimmerAnimator;
                        if (valueAnimator != null) {
                            valueAnimator.cancel();
                        }
                        MaterialPicker materialPicker3 = pictureAdapter.outer;
                        // getOrNull skips the switch when the selected position is outside the
                        // picture list.
                        Material2 item = CollectionsKt.getOrNull(materialPicker3.pictures, materialPicker3.selectedPosition);
                        if (item != null) {
                            // The media is marked as a slime unless it is a picture material;
                            // playAdVideo and a second false result follow for that item.
                            pictureAdapter.outer.activity.setCurrentMedia(item.getFileName(), !MaterialStore.isPictureMaterial(item));
                            unlockManager.playAdVideo(item, false);
                            unlockManager.onUnlockResult(false);
                        }
                    }
                }
            }
        }
        this.activity.playCurrentMedia();
    }
}
