/*
 * Confirmation dialog for deleting one material, read from the arguments under "mtr".
 * onViewCreated picks which image views to show by material kind, loads the material's image into
 * the visible one with Glide, fills the message with the material's name and wires the close and
 * confirm buttons to DeleteSlimeClick kinds 0 and 1. The confirm button calls onConfirm, which the
 * caller must assign before the dialog is shown. findView caches view lookups until onDestroyView
 * clears the cache.
 */
package app.slime.home.progress;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiExtensionsKt;
import app.api.Material2;
import app.api.MaterialStore;
import app.slime.home.dialog.FullScreenDialogFragment;
import app.resource.download.AssetDownloader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteSlimeFragment extends FullScreenDialogFragment {
    public HashMap _$_findViewCache;
    /**
     * Set by whoever opens the dialog. When it is null the confirm button only closes the dialog,
     * and when it returns non-null the action itself must dismiss.
     */
    public Function1<? super DeleteSlimeFragment, Unit> onConfirm;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed makes the next findView search the new view rather
        // than return views from the old one.
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.layout.fragment_delete_slime, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Back presses and outside touches don't close the dialog, so only the two buttons do.
        setCancelable(false);
        Bundle arguments = getArguments();
        // Throws when no arguments were set, so the dialog must be created with a Bundle that
        // holds "mtr".
        Intrinsics.checkNotNull(arguments);
        Material2 material2 = (Material2) arguments.getParcelable("mtr");
        RequestBuilder<Drawable> request;
        View targetView;
        // Picture materials show iv_layer and iv_picture and hide iv_res (visibility 8 is GONE).
        // Other materials do the reverse, and the image goes into whichever view is visible.
        if (MaterialStore.isPictureMaterial(material2)) {
            ImageView imageView = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_layer);
            imageView.setVisibility(0);
            ImageView imageView2 = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_picture);
            imageView2.setVisibility(0);
            ImageView imageView3 = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_res);
            imageView3.setVisibility(8);
            RequestManager requestManager = Glide.with(this);
            AssetDownloader downloader = AssetDownloader.instance;
            Intrinsics.checkNotNull(material2);
            // Only the picture branch center-crops the image.
            request = requestManager.load(downloader.getMaterialUri(material2)).apply(new RequestOptions().transform(new CenterCrop()));
            targetView = findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_picture);
        } else {
            ImageView imageView4 = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_layer);
            imageView4.setVisibility(8);
            ImageView imageView5 = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_picture);
            imageView5.setVisibility(8);
            ImageView imageView6 = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_res);
            imageView6.setVisibility(0);
            RequestManager requestManager = Glide.with(this);
            AssetDownloader downloader = AssetDownloader.instance;
            Intrinsics.checkNotNull(material2);
            request = requestManager.load(downloader.getMaterialUri(material2));
            targetView = findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_res);
        }
        // Both branches leave request and targetView set, so this single into call covers either
        // case.
        request.into((ImageView) targetView);
        TextView textView = (TextView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.tv_msg);
        String string = getString(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.string.content_delete_slime);
        // String.format substitutes the material's name into the content_delete_slime text, with
        // the one-element array passed as the varargs.
        String format = String.format(string, Arrays.copyOf(new Object[]{material2.getName()}, 1));
        textView.setText(format);
        ImageView imageView7 = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_close);
        // Kind 0 only dismisses, and kind 1 runs onConfirm, as DeleteSlimeClick branches on it.
        ApiExtensionsKt.setDebouncedClickAction(imageView7, 0L, new DeleteSlimeClick(0, this), 1);
        ImageView imageView8 = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_get);
        ApiExtensionsKt.setDebouncedClickAction(imageView8, 0L, new DeleteSlimeClick(1, this), 1);
    }

    /**
     * Looks a view up by id once and keeps it in _$_findViewCache. It returns null without caching
     * when the fragment has no view yet. A null result from findViewById is stored but counts as a
     * miss on the next call, since get returns null for it too.
     */
    public View findView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public DeleteSlimeFragment() {
    }
}
