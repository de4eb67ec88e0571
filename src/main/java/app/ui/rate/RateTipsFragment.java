/*
 * Dialog with a warning text whose middle is colored and two buttons wired to RateTipsClick:
 * iv_close (kind 0) and iv_get (kind 1), which opens the store page. Views come from findView's id
 * cache, which onDestroyView clears once the view is gone.
 */
package app.ui.rate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiExtensionsKt;
import app.slime.home.dialog.FullScreenDialogFragment;

import java.util.HashMap;

public final class RateTipsFragment extends FullScreenDialogFragment {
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

    @Override
    public void onDestroyView() {
        // Clearing after the view is destroyed makes findView search a new view instead of
        // returning the old views.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.layout.fragment_rate_tips, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        SpannableString spannableString = new SpannableString("Inappropriate review talking about rating for unlocking premium slimes won’t make you unlock them successfully.");
        // The text has 111 characters. Indices 20 to 109 are colored, from the space after
        // "review" to the last letter, so the final period stays uncolored. Shortening the text
        // below 110 characters would make setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e93a60")), 20, 110, 33);
        TextView textView = (TextView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.tv_msg);
        textView.setText(spannableString);
        // Only the two buttons close this dialog.
        setCancelable(false);
        ImageView imageView = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_close);
        ApiExtensionsKt.setDebouncedClickAction(imageView, 0L, new RateTipsClick(0, this), 1);
        ImageView imageView2 = (ImageView) findView(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.id.iv_get);
        ApiExtensionsKt.setDebouncedClickAction(imageView2, 0L, new RateTipsClick(1, this), 1);
    }

    public View findView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            // When getView() is null, null is returned and nothing is cached.
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
