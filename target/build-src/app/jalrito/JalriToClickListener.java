package app.jalrito;

import android.view.View;

import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;

import i.r_2;
import i.x.b.l;
import i.x.c.k;

/**
 * Click callback that forwards every click to the activity given to the constructor.
 */
public final class JalriToClickListener extends k implements l<View, r_2> {

    @Override
    public r_2 g(View it) {
        // The clicked view is ignored.
        PluginJalriToActivity.onJalriToClick(activity);
        return r_2.a;
    }

    public final PluginJalriToActivity activity;

    public JalriToClickListener(PluginJalriToActivity activity) {
        super(1);
        this.activity = activity;
    }

}
