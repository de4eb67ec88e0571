package app.store.picker;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the clicked index to the picture list's layout manager. Nothing happens when the list is
 * null, its layout is suppressed, or no layout manager is attached.
 */
public final class NotifyItemAction extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final MaterialPicker presenter;

    @Override
    public Unit invoke(Integer index) {
        RecyclerView list = this.presenter.pictureList;
        if (list != null && !list.isLayoutSuppressed()) {
            RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.smoothScrollToPosition(list, null, index);
            }
        }

        return Unit.INSTANCE;
    }

    public NotifyItemAction(MaterialPicker presenter) {
        super(1);
        this.presenter = presenter;
    }
}
