/*
 * Replays a click on the row at a stored adapter position and restores the start button. Touch on
 * the parent layout is enabled first. Then the holder at that position is looked up and its
 * itemView receives performClick, which runs the row's own click action.
 */
package app.slime.home.choose;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.slime.home.choose.ChooseListController.ChooseAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyClickAction extends Lambda<Unit> implements Function0<Unit> {

    public final ChooseAdapter adapter;
    public final int position;

    public EmptyClickAction(ChooseAdapter chooseAdapter, int i) {
        super(0);
        this.adapter = chooseAdapter;
        this.position = i;
    }

    @Override
    public Unit invoke() {
        this.adapter.parentLayout.setTouchEnable(true);
        RecyclerView.ViewHolder viewHolder = this.adapter.recyclerView.findViewHolderForAdapterPosition(this.position);
        // If no holder is found, no click is replayed, but the start button is still restored.
        if (viewHolder != null) {
            View view = viewHolder.itemView;
            if (view != null) {
                view.performClick();
            }
        }
        // A visibility of 0 is VISIBLE. The button is shown and made clickable whether or not a
        // click was replayed.
        this.adapter.startButton.setVisibility(0);
        this.adapter.startButton.setClickable(true);
        return Unit.INSTANCE;
    }
}
