/*
 * A clickable span for the terms of use link in NoChargeFragment's bottom text. A tap passes the
 * fragment's current activity to ActivityHelper.openTermsOfUse. The activity is looked up when
 * tapped, not when the span is built.
 */
package app.vip.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ActivityHelper;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TermsOfUseSpan extends ClickableSpan {
    public final NoChargeFragment fragment;

    public TermsOfUseSpan(NoChargeFragment noChargeFragment) {
        this.fragment = noChargeFragment;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "p0");
        FragmentActivity activity = this.fragment.getActivity();
        // When getActivity() returns null, the tap is ignored and nothing opens.
        if (activity != null) {
            ActivityHelper.openTermsOfUse(activity);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Overrides the default link look with a fixed hex color and no underline, matching the
        // privacy link.
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        textPaint.setColor(Color.parseColor("#0d3191"));
        textPaint.setUnderlineText(false);
    }
}
