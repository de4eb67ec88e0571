/*
 * Click action for RateTipsFragment's buttons, chosen by kind. Kind 0 dismisses the dialog and
 * resets the saved rate activity, time and tag. Kind 1 opens this app's store page and, only if
 * the launch does not throw, saves the current time and the context's class name before closing
 * the dialog.
 */
package app.ui.rate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ActivityHelper;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RateTipsClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public RateTipsClick(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                RateTipsFragment rateTipsFragment = (RateTipsFragment) this.target;
                Context context = rateTipsFragment.getContext();
                // This throws when getContext() returns null, before any intent is built.
                Intrinsics.checkNotNull(context);
                // Open the store page and remember when and from which screen the rating started
                try {
                    String packageName = context.getPackageName();
                    Uri uri = Uri.parse("market://details?id=" + StringsKt.trim((CharSequence) packageName).toString());
                    context.startActivity(new Intent("android.intent.action.VIEW", uri));
                    // These run only after startActivity returns, so a failed launch, such as no
                    // app handling market links, records nothing.
                    ActivityHelper.setRateTime(System.currentTimeMillis());
                    String name = context.getClass().getName();
                    ActivityHelper.setRateActivity(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the launch succeeded, and does not throw after the state is
                // saved.
                rateTipsFragment.dismissAllowingStateLoss();
            } else {
                throw null;
            }
        } else {
            ((RateTipsFragment) this.target).dismiss();
            ActivityHelper.setRateActivity("");
            ActivityHelper.setRateTime(0L);
            ActivityHelper.setRateTag("");
        }
        return Unit.INSTANCE;
    }
}
