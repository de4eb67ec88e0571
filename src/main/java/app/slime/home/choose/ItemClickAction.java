/*
 * Handles a tap on a choose row. It stops running enter and exit animations and shows the start
 * button. Then it either switches to the item at once or starts the material's download and lets
 * ChooseAutoPlayObserver switch when it finishes. For a row that was not yet selected, it also
 * toggles Unity auto-play, vibrates, shows or hides the banner, and moves the selection. It writes
 * the shared controller and adapter fields that the observer later reads.
 */
package app.slime.home.choose;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableKt;
import androidx.lifecycle.LiveData;

import com.slime.unity.UnityAPI;

import app.api.Material2;
import app.banner.BannerLoader;
import app.slime.home.choose.ChooseListController.ChooseAdapter;
import app.slime.home.choose.ChooseListController.ChooseItemViewHolder;
import app.slime.home.choose.ChooseListController.ChooseViewHolder;
import app.resource.download.DownloadStateKt;
import app.util.vibration.VibrateUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class ItemClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final ChooseItemViewHolder holder;
    public final ChooseItem data;
    public final Material2 material;
    public final ChooseAdapter adapter;
    public final int position;

    public ItemClickAction(ChooseItemViewHolder chooseItemViewHolder, ChooseItem chooseItem, Material2 material2, ChooseAdapter chooseAdapter, int i, ChooseViewHolder chooseViewHolder) {
        super(1);
        this.holder = chooseItemViewHolder;
        this.data = chooseItem;
        this.material = material2;
        this.adapter = chooseAdapter;
        this.position = i;
    }

    @Override
    public Unit invoke(View obj) {
        // A running enter or exit animation is cancelled before the selection changes, so its
        // listener sees a cancel rather than a normal end.
        if (this.adapter.controller.enterAnimator != null) {
            Animator animator = this.adapter.controller.enterAnimator;
            if (animator.isRunning()) {
                Animator animator2 = this.adapter.controller.enterAnimator;
                if (animator2 != null) {
                    animator2.cancel();
                }
            }
        }
        if (this.adapter.controller.exitAnimator != null) {
            Animator animator3 = this.adapter.controller.exitAnimator;
            if (animator3.isRunning()) {
                Animator animator4 = this.adapter.controller.exitAnimator;
                if (animator4 != null) {
                    animator4.cancel();
                }
            }
        }
        this.adapter.startButton.setVisibility(View.VISIBLE);
        this.adapter.startButton.setClickable(true);
        // Resets the mark's alpha to fully opaque; whether the mark is visible is decided when the
        // row rebinds.
        this.holder.selectImage.setAlpha(1.0f);
        if (this.material != null) {
            Integer value = DownloadStateKt.getState(this.material).progress.getValue();
            // If progress is 100, the item switches now. If it is null or, for example, 40 and
            // nothing is downloading, a download starts. If a download is already running, nothing
            // happens, because its earlier observer will handle completion.
            if (value == null || value.intValue() != 100) {
                if (!DownloadStateKt.isDownloading(this.material)) {
                    LiveData<Integer> download = DownloadStateKt.download(this.material);
                    download.observeForever(new ChooseAutoPlayObserver(download, this));
                    // Refreshes the progress view immediately; the visibility it leaves decides
                    // the auto-play and banner branches below.
                    this.adapter.updateProgress(this.material, this.holder);
                }
            } else {
                this.adapter.controller.chooseCallback.invoke(this.data);
            }
        } else if (!this.data.selected) {
            this.adapter.controller.chooseCallback.invoke(this.data);
        }
        // The steps below run only when the tapped row is not already selected.
        if (!this.data.selected) {
            if (this.holder.progress.getVisibility() == View.VISIBLE){
                UnityAPI.stopAutoPlay();    //          暂停
            }else{
                UnityAPI.startAutoPlay();  //          开始
            }
            VibrateUtils vibrateUtils = VibrateUtils.instance;
            Context context = this.adapter.controller.context;
            vibrateUtils.vibrateShort(context);
            ChooseListController controller = this.adapter.controller;
            ChooseItemViewHolder selectedHolder = this.holder;
            Objects.requireNonNull(controller);
            // While the row shows download progress, the banner is loaded from the row's current
            // picture, copied to an RGB_565 bitmap at its intrinsic size. Otherwise the banner is
            // hidden and its shimmer is cancelled.
            if (selectedHolder.progress.getVisibility() == 0) {
                BannerLoader bannerLoader = BannerLoader.instance;
                Context context2 = controller.context;
                Drawable drawable = selectedHolder.image.getDrawable();
                BannerLoader.loadBanner$default(bannerLoader, context2, drawable != null ? DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565) : null, 0, 4);
            } else {
                ImageView bannerView = BannerLoader.bannerView;
                if (bannerView != null) {
                    bannerView.setVisibility(8);
                }
                ValueAnimator shimmerAnimator = BannerLoader.shimmerAnimator;
                if (shimmerAnimator != null) {
                    shimmerAnimator.cancel();
                }
            }
            // getOrNull returns null for a placeholder or out-of-range position, so nothing is
            // deselected on the first click, when selectedPosition is still 0.
            ChooseItem chooseItem = CollectionsKt.getOrNull(this.adapter.controller.items, this.adapter.selectedPosition);
            if (chooseItem != null) {
                chooseItem.selected = false;
            }
            this.data.selected = true;
            this.adapter.controller.selectedItem = this.data;
            ChooseAdapter chooseAdapter = this.adapter;
            // Both rows are notified before selectedPosition is overwritten. For example, moving
            // from 3 to 5 notifies 5, then 3, then stores 5; each rebind redraws its mark from the
            // selected flags.
            chooseAdapter.notifyItemChanged(this.position);
            ChooseAdapter chooseAdapter2 = this.adapter;
            chooseAdapter2.notifyItemChanged(chooseAdapter2.selectedPosition);
            this.adapter.selectedPosition = this.position;
        }
        return Unit.INSTANCE;
    }
}
