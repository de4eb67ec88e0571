package app.slime.home.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import q.i.b.f;
import q.n.a.c;

public class FullScreenDialogFragment extends c {
    // 由子类实现
    public void setupDialogView() {
        // If a subclass does not override this, G() throws a NullPointerException here right after
        // super.G().
        throw null;
    }

    @Override
    public void O() {
        Window window;
        this.H = true;
        // Each step checks g0 and its window again, so a fragment without a dialog skips all the
        // styling.
        Dialog dialog = this.g0;
        if (dialog != null) {
            this.h0 = false;
            dialog.show();
        }
        Dialog dialog2 = this.g0;
        if (!(dialog2 == null || (window = dialog2.getWindow()) == null)) {
            window.setBackgroundDrawable(new ColorDrawable(16777216));
        }
        Dialog dialog3 = this.g0;
        if (!(dialog3 == null || (window = dialog3.getWindow()) == null)) {
            // A height of -1 is MATCH_PARENT.
            window.setLayout(f.I(), -1);
        }
        Dialog dialog4 = this.g0;
        if (!(dialog4 == null || (window = dialog4.getWindow()) == null)) {
            window.addFlags(260);
        }
        Dialog dialog5 = this.g0;
        if (!(dialog5 == null || (window = dialog5.getWindow()) == null)) {
            View findViewById = window.findViewById(android.R.id.title);
            if (findViewById != null) {
                f.i0(findViewById, false);
            }
        }
    }

    @Override
    public void G() {
        super.G();
        setupDialogView();
    }
}
