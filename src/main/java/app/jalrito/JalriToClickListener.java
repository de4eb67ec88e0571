/*
 * Kotlin one-argument function for view clicks that passes each click to
 * PluginJalriToActivity.onJalriToClick with the stored activity and ignores the clicked view.
 */
package app.jalrito;

import android.view.View;

import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class JalriToClickListener extends Lambda<Unit> implements Function1<View, Unit> {

    @Override
    public Unit invoke(View it) {
        PluginJalriToActivity.onJalriToClick(activity);
        return Unit.INSTANCE;
    }

    public final PluginJalriToActivity activity;

    public JalriToClickListener(PluginJalriToActivity activity) {
        // Arity 1 matches the single View parameter that invoke takes.
        super(1);
        this.activity = activity;
    }

}
