package app.slime.home.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;

public class FullScreenDialogFragment extends DialogFragment {
    // 由子类实现
    public void _$_clearFindViewByIdCache() {
        // If a subclass does not override this, onDestroyView() throws a NullPointerException here
        // right after super.onDestroyView().
        throw null;
    }

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        // Each step checks the dialog and its window again, so a fragment without a dialog skips all the
        // styling.
        Dialog dialog2 = getDialog();
        if (!(dialog2 == null || (window = dialog2.getWindow()) == null)) {
            window.setBackgroundDrawable(new ColorDrawable(16777216));
        }
        Dialog dialog3 = getDialog();
        if (!(dialog3 == null || (window = dialog3.getWindow()) == null)) {
            // A height of -1 is MATCH_PARENT.
            window.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Dialog dialog4 = getDialog();
        if (!(dialog4 == null || (window = dialog4.getWindow()) == null)) {
            window.addFlags(260);
        }
        Dialog dialog5 = getDialog();
        if (!(dialog5 == null || (window = dialog5.getWindow()) == null)) {
            View findViewById = window.findViewById(android.R.id.title);
            if (findViewById != null) {
                findViewById.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
