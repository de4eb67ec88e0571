/*
 * Handles a click on a picture entry in MaterialPicker's list. It passes the item to the picker's
 * preview listener and vibrates. If the item was not yet selected, it clears the picker's
 * selection, marks the item, animates its holder to the center and stores its position as
 * selectedPosition. It then selects the item's category, resets shouldHide and textSize, opens the
 * material and hides the banner preview and its shimmer.
 */
package app.store.picker;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import app.api.Material2;
import app.banner.BannerLoader;
import app.guide.ui.UnlockManager;
import app.util.vibration.VibrateUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClickShowAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final MaterialPicker.PictureAdapter adapter;
    public final Material2 item;
    public final int position;
    public final MaterialPicker.PictureAdapter.PictureHolderBase holder;

    @Override
    public Unit invoke(View it) {
        this.adapter.picker.clickListener.showItem(this.item);
        MaterialPicker.PictureAdapter pictureAdapter = this.adapter;
        Material2 clickedItem = this.item;
        int clickedPosition = this.position;
        // The cast requires this action to be attached only to PictureHolder instances; any other
        // holder subtype throws ClassCastException here.
        MaterialPicker.PictureAdapter.PictureHolder pictureHolder = (MaterialPicker.PictureAdapter.PictureHolder) this.holder;
        VibrateUtils.INSTANCE.vibrate(pictureAdapter.picker.mContext);
        // A second click on an already selected item skips re-selection and the center animation
        // but still runs every step below.
        if (!clickedItem.isSelected) {
            pictureAdapter.picker.clearSelection();
            clickedItem.isSelected = true;
            View itemView = pictureHolder.itemView;
            pictureAdapter.animateToCenter(itemView, pictureHolder.pictureView, pictureHolder.layerView);
            pictureAdapter.picker.selectedPosition = clickedPosition;
        }

        this.adapter.selectCategoryOf(this.item);
        MaterialPicker picker = this.adapter.picker;
        picker.shouldHide = false;
        this.adapter.textSize = false;
        // openMaterial is called with false on every click, whether or not the item was already
        // selected.
        UnlockManager.INSTANCE.openMaterial(this.item.getFileName(), false);

        // Hide the preview
        ImageView bannerView = BannerLoader.bannerView;
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        ValueAnimator shimmerAnimator = BannerLoader.shimmerAnimator;
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
        }
        return Unit.INSTANCE;
    }

    public ClickShowAction(MaterialPicker.PictureAdapter adapter, Material2 item, int position, MaterialPicker.PictureAdapter.PictureHolderBase holder) {
        super(1);
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }
}
