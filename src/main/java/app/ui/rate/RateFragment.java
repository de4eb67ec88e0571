/*
 * Dialog with an image and two buttons: close clears the stored rate state and the other opens
 * RateTipsFragment. newInstance stores the image under "image", and onViewCreated loads it with
 * Glide into iv_res and wires iv_close and iv_get to RateFragmentClick kinds 0 and 1. Views are
 * fetched through findView, whose cache onDestroyView clears.
 */
package app.ui.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.api.ApiExtensionsKt;
import app.slime.home.dialog.FullScreenDialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public final class RateFragment extends FullScreenDialogFragment {
    /**
     * Maps view id to view. It is created on the first findView call.
     */
    public HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The view cache is cleared after super.onDestroyView(), so findView then searches the new view instead of
     * returning views cached earlier.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.layout.fragment_rate, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Only the two buttons can close this dialog. Back presses and outside touches are
        // ignored.
        setCancelable(false);
        RequestManager requestManager = Glide.with(this);
        Bundle arguments = getArguments();
        // When the dialog was built without arguments, load receives null instead of an image
        // string.
        RequestBuilder<Drawable> request = requestManager.load(arguments != null ? arguments.getString("image") : null);
        View resView = findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_res);
        request.into((ImageView) resView);
        ImageView imageView = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_close);
        // Kind 0 dismisses and clears the stored rate activity, time and tag. Kind 1 dismisses and
        // shows RateTipsFragment.
        ApiExtensionsKt.setDebouncedClickAction(imageView, 0L, new RateFragmentClick(0, this), 1);
        ImageView imageView2 = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_get);
        ApiExtensionsKt.setDebouncedClickAction(imageView2, 0L, new RateFragmentClick(1, this), 1);
    }

    /**
     * Lookups are cached by id. When getView() is null, nothing is cached and null is returned.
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

    /**
     * Arguments are set only by newInstance, so a fragment made through this constructor alone has
     * none.
     */
    public RateFragment() {
    }

    /**
     * The key "image" must match the one read in onViewCreated.
     */
    public static final RateFragment newInstance(String image) {
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        RateFragment rateFragment = new RateFragment();
        rateFragment.setArguments(bundle);
        return rateFragment;
    }
}
