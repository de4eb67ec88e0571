package app.slime.home.choose;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.slime.home.choose.ChooseListController.ChooseAdapter;

import i.r_2;
import i.x.c.k;

/**
 * Runs after an item animation ends. It re-enables touches, then replays a click on the row at
 * position so that ItemClickAction handles it.
 */
public final class EmptyClickAction extends k implements i.x.b.a<r_2> {

    public final ChooseAdapter adapter;
    public final int position;

    public EmptyClickAction(ChooseAdapter chooseAdapter, int i) {
        super(0);
        this.adapter = chooseAdapter;
        this.position = i;
    }

    @Override
    public Object a() {
        this.adapter.parentLayout.setTouchEnable(true);
        RecyclerView.a0 viewHolder = this.adapter.recyclerView.H(this.position);
        // If H gives no holder, no click is replayed, but the start button is still restored.
        if (viewHolder != null) {
            View view = viewHolder.itemView;
            if (view != null) {
                view.performClick();
            }
        }
        this.adapter.startButton.setVisibility(0);
        this.adapter.startButton.setClickable(true);
        return r_2.a;
    }
}
