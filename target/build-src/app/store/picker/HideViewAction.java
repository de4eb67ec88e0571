package app.store.picker;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Hides whatever view the shared reference holds at click time, not at construction. A null
 * element throws.
 */
public final class HideViewAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final Ref.ObjectRef<View> holder;

    @Override
    public Unit invoke(View it) {
        ((View)this.holder.element).setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    public HideViewAction(Ref.ObjectRef<View> holder) {
        super(1);
        this.holder = holder;
    }
}
