/*
 * Click action for RateFragment's buttons, chosen by kind. Kind 0 dismisses the dialog and resets
 * the saved rate activity, rate time and rate tag to empty and 0. Kind 1 dismisses it and opens
 * RateTipsFragment in the host activity.
 */
package app.ui.rate;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.ActivityHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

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
                // Unlike dismiss, this does not throw when the activity has already saved its
                // state.
                rateFragment.dismissAllowingStateLoss();
                // When getActivity() returns null the dialog still closes, but no tips dialog is shown.
                FragmentActivity activity = rateFragment.getActivity();
                if (activity != null) {
                    DialogFragment rateTipsFragment = new RateTipsFragment();
                    // The tips dialog is added through the activity's support FragmentManager with
                    // the tag "rateTips".
                    rateTipsFragment.show(activity.getSupportFragmentManager(), "rateTips");
                }
            } else {
                throw null;
            }
        } else {
            ((RateFragment) this.target).dismiss();
            ActivityHelper.setRateActivity("");
            ActivityHelper.setRateTime(0L);
            ActivityHelper.setRateTag("");
        }
        return Unit.INSTANCE;
    }
}
