package app.ui.rate;

import android.view.View;

import game.core.app.ActivityHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 closes the dialog and clears the rate state. Kind 1 closes it and opens the tips dialog.
 * Any other kind throws.
 */
public final class RateFragmentClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public RateFragmentClick(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                RateFragment rateFragment = (RateFragment) this.target;
                rateFragment.g0(true, false);
                // When e() returns null the dialog still closes, but no tips dialog is shown.
                q.n.a.e activity = rateFragment.e();
                if (activity != null) {
                    q.n.a.c rateTipsFragment = new RateTipsFragment();
                    rateTipsFragment.j0(activity.q(), "rateTips");
                }
            } else {
                throw null;
            }
        } else {
            ((RateFragment) this.target).g0(false, false);
            ActivityHelper.setRateActivity("");
            ActivityHelper.setRateTime(0L);
            ActivityHelper.setRateTag("");
        }
        return Unit.INSTANCE;
    }
}
