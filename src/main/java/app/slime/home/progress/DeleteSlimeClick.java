/*
 * Click action for the two buttons of DeleteSlimeFragment, chosen by kind: 0 closes the dialog and
 * 1 runs the fragment's onConfirm. target holds the fragment and is cast on each click, so it must
 * be a DeleteSlimeFragment.
 */
package app.slime.home.progress;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DeleteSlimeClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public DeleteSlimeClick(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                DeleteSlimeFragment deleteSlimeFragment = (DeleteSlimeFragment) this.target;
                // onConfirm is read at click time, so it must be assigned before the user taps, as
                // MaterialLongClick does before calling show.
                Function1<? super DeleteSlimeFragment, Unit> function1 = deleteSlimeFragment.onConfirm;
                // Without a confirm action the dialog just closes
                if (function1 == null || function1.invoke(deleteSlimeFragment) == null) {
                    deleteSlimeFragment.dismiss();
                }
            } else {
                throw null;
            }
        } else {
            ((DeleteSlimeFragment) this.target).dismiss();
        }
        return Unit.INSTANCE;
    }
}
