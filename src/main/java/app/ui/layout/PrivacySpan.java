/*
 * A clickable text span that opens the privacy page through ActivityHelper with the UnlockFragment
 * host's activity, drawn in a fixed dark blue without underline.
 */
package app.ui.layout;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.ActivityHelper;

public final class PrivacySpan extends ClickableSpan {
    public final UnlockFragment host;

    public PrivacySpan(UnlockFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(@NonNull View p0) {
        FragmentActivity activity = this.host.getActivity();
        // A detached host has no activity, so the click then does nothing.
        if (activity != null) {
            ActivityHelper.openPrivacy(activity);
        }

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#0d3191"));
        ds.setUnderlineText(false);
    }
}
