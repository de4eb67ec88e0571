/*
 * Decides on a click whether a downloadable material can be used now, must first be downloaded, or
 * goes to the adapter's clickItem with a code. The first block runs only when the picker is not
 * hiding or is explicitly showing, and only for unselected items. Unfinished items start a
 * download observed by StatusObserver; finished ones are routed by type and VIP status. After that
 * the picker's popup may be disposed, the banner preview is shown or hidden according to the
 * progress view, and selection, category and flags are updated last.
 */
package app.store.picker;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.core.graphics.drawable.DrawableKt;

import app.ActivityHelper;
import app.api.Material2;
import app.banner.BannerLoader;
import app.guide.ui.UnlockManager;
import app.guide.ui.VipManager;
import app.resource.download.AssetDownloader;
import app.resource.download.DownloadStateKt;
import app.util.vibration.VibrateUtils;
import app.vip.status.VipStatus;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowItemAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final MaterialPicker.PictureAdapter adapter;
    public final Material2 item;
    public final MaterialPicker.PictureAdapter.PictureHolderBase holder;
    public final int position;

    @Override
    public Unit invoke(View view) {
        UnlockManager unlockManager = UnlockManager.INSTANCE;
        MaterialPicker picker = this.adapter.picker;
        // shouldShow overrides shouldHide here; both flags are cleared at the end, so the override
        // lasts only one click.
        if (!picker.shouldHide || picker.shouldShow) {
            Material2 clickedItem = this.item;
            if (!clickedItem.isSelected) {
                // When AssetDownloader reports the item through isMaterial, the download and type
                // checks are skipped and the item is opened and shown directly.
                if (!AssetDownloader.instance.isMaterial(clickedItem)) {
                    Integer progress = DownloadStateKt.getState(this.item).progress.getValue();
                    // Only a progress of exactly 100 counts as finished; null, -1 or any lower
                    // value takes the download path. Example: at progress 57 with a download
                    // already running, nothing happens here.
                    if (progress == null || progress != 100) {
                        // Not downloaded yet: show the progress and start the download
                        if (!DownloadStateKt.isDownloading(this.item)) {
                            ((MaterialPicker.PictureAdapter.DownloadHolder) this.holder).progressView.setVisibility(View.VISIBLE);
                            LiveData<Integer> liveData = DownloadStateKt.download(this.item);
                            // StatusObserver removes itself at 100 or -1, so observeForever does
                            // not keep it registered once the download ends.
                            liveData.observeForever(new StatusObserver(liveData, this));
                        }
                    } else {
                        // Routing by type: 3 always goes to clickItem with 111; 2 needs VIP, else
                        // clickItem with 222; 1 for non-VIP goes to clickItem with 222 when
                        // isVideoAdEligible is false, with 0 when offline, and to showItem
                        // otherwise; any other type is shown directly.
                        Integer type = this.item.getType();
                        if (type == null || type != 1) {
                            type = this.item.getType();
                            if (type == null || type != 2) {
                                type = this.item.getType();
                                if (type != null && type == 3) {
                                    this.adapter.clickItem(this.item, 111, false, false);
                                } else {
                                    this.adapter.picker.clickListener.showItem(this.item);
                                }
                            } else if (!VipStatus.isVip2()) {
                                this.adapter.clickItem(this.item, 222, false, false);
                            } else {
                                this.adapter.picker.clickListener.showItem(this.item);
                            }
                        } else if (!VipStatus.isVip2()) {
                            if (!VipManager.isVideoAdEligible()) {
                                this.adapter.clickItem(this.item, 222, false, false);
                            } else if (!ActivityHelper.isConnected()) {
                                this.adapter.clickItem(this.item, 0, false, false);
                            } else {
                                this.adapter.picker.clickListener.showItem(this.item);
                            }
                        } else {
                            this.adapter.picker.clickListener.showItem(this.item);
                        }
                        // openMaterial runs after every type branch, including the ones that go to
                        // clickItem.
                        unlockManager.openMaterial(this.item.getFileName(), false);
                    }
                } else {
                    Material2 material = this.item;
                    if (!material.isSelected) {
                        unlockManager.openMaterial(material.getFileName(), false);
                        this.adapter.picker.clickListener.showItem(this.item);
                    }
                }
            }
        }

        // Dismiss the popup when the clicked item can be used right away
        MaterialPicker.PictureAdapter.DownloadHolder downloadHolder = (MaterialPicker.PictureAdapter.DownloadHolder) this.holder;
        // isSelected still holds its value from before this click, because the flag is set only
        // near the end; an item that was already selected leaves the popup alone.
        if (!this.item.isSelected) {
            // A visible progress view, as set when the download starts above, disposes the popup
            // whatever the item's type.
            if (downloadHolder.progressView.getVisibility() == View.VISIBLE) {
                Disposable progressPopup = this.adapter.picker.popup;
                if (progressPopup != null) {
                    progressPopup.dispose();
                }
            }
            Integer type = this.item.getType();
            Disposable popup;
            // Type 1 disposes when isVideoAdEligible and connected, or when not eligible but VIP;
            // type 2 only for VIP; type 3 never; other or null types always. Example: a type 2
            // item for a non-VIP user keeps the popup.
            if (type == null || type != 1) {
                if (type == null || type != 3) {
                    if (type == null || type != 2) {
                        popup = this.adapter.picker.popup;
                        if (popup != null) {
                            popup.dispose();
                        }
                    } else if (VipStatus.isVip2()) {
                        popup = this.adapter.picker.popup;
                        if (popup != null) {
                            popup.dispose();
                        }
                    }
                }
            } else if (VipManager.isVideoAdEligible()) {
                if (ActivityHelper.isConnected()) {
                    popup = this.adapter.picker.popup;
                    if (popup != null) {
                        popup.dispose();
                    }
                }
            } else if (VipStatus.isVip2()) {
                popup = this.adapter.picker.popup;
                if (popup != null) {
                    popup.dispose();
                }
            }
        }

        // Show the preview while the item is downloading, hide it otherwise
        if (downloadHolder.progressView.getVisibility() == View.VISIBLE) {
            // The thumbnail is converted to an RGB_565 bitmap at the drawable's intrinsic size;
            // with no drawable, loadBanner receives null.
            Drawable drawable = downloadHolder.pictureView.getDrawable();
            BannerLoader.loadBanner$default(BannerLoader.instance, this.adapter.picker.context,
                    drawable != null ? DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565) : null, 0, 4);
        } else {
            ImageView bannerView = BannerLoader.bannerView;
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
            ValueAnimator shimmerAnimator = BannerLoader.shimmerAnimator;
            if (shimmerAnimator != null) {
                shimmerAnimator.cancel();
            }
        }

        // Vibration and the selection update run on every click, even when the first block was
        // skipped because shouldHide was set.
        VibrateUtils.INSTANCE.vibrate(this.adapter.picker.mContext);
        if (!this.item.isSelected) {
            // On a first click, other selections are cleared and this holder is centered with no
            // layer view. Its position is recorded in selectedPosition, which StatusObserver later
            // compares with its own position.
            this.adapter.picker.clearSelection();
            this.item.isSelected = true;
            View itemView = downloadHolder.itemView;
            this.adapter.animateToCenter(itemView, downloadHolder.pictureView, null);
            this.adapter.picker.selectedPosition = this.position;
        }

        this.adapter.selectCategoryOf(this.item);
        // Clearing both flags here means the next click is unaffected by hide or show requests
        // that applied to this one.
        picker.shouldHide = false;
        picker.shouldShow = false;
        this.adapter.textSize = false;
        return Unit.INSTANCE;
    }

    public ShowItemAction(MaterialPicker.PictureAdapter adapter, Material2 item, MaterialPicker.PictureAdapter.PictureHolderBase holder, int position) {
        super(1);
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }
}
