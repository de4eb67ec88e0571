/*
 * Puts the choose screen into its ready state on any touch made while buttonView is still
 * invisible, without waiting for animations to finish. It cancels whichever of the controller's
 * enter and exit animators is running. If the list item at layout position 1 is bound and contains
 * the select image, it enables touch on the adapter's parent layout, clicks that item and shows
 * the adapter's start button. buttonView is then made visible and clickable.
 */
package app.slime.home.choose;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.slime.unity.common.view.CusConstraintLayout;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

public final class TouchButtonListener implements View.OnTouchListener {
    public final View buttonView;
    public final View anchorView;
    public final ChooseListController controller;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch while the button is still hidden stops its animations and shows it right away
        if (buttonView.getVisibility() == View.INVISIBLE) {
            Animator enterAnimator_1 = controller.enterAnimator;
            // Only running animators are cancelled; a finished or never-started one is left alone.
            if (enterAnimator_1 != null && enterAnimator_1.isRunning()) {
                Animator enterAnimator_2 = controller.enterAnimator;
                if (enterAnimator_2 != null) {
                    enterAnimator_2.cancel();
                }
            }

            Animator exitAnimator_1 = controller.exitAnimator;
            if (exitAnimator_1 != null && exitAnimator_1.isRunning()) {
                Animator exitAnimator_2 = controller.exitAnimator;
                if (exitAnimator_2 != null) {
                    exitAnimator_2.cancel();
                }
            }

            ChooseListController.ChooseAdapter adapter = controller.recyclerView;
            if (adapter != null) {
                // findViewHolderForLayoutPosition returns null when position 1 is not laid out,
                // for example in a list with a single item, and the item step is then skipped.
                RecyclerView.ViewHolder itemHolder = adapter.recyclerView.findViewHolderForLayoutPosition(1);
                View itemView = itemHolder != null ? itemHolder.itemView : null;
                if (itemView != null && itemView.findViewById(R.id.imageView_select) != null) {
                    adapter.parentLayout.setTouchEnable(true);

                    // Select the item at position 1
                    itemHolder = adapter.recyclerView.findViewHolderForLayoutPosition(1);
                    View itemView_1 = itemHolder != null ? itemHolder.itemView : null;
                    if (itemView_1 != null) {
                        itemView_1.performClick();
                    }

                    adapter.startButton.setVisibility(View.VISIBLE);
                    adapter.startButton.setClickable(true);
                }
            }

            // These two steps run even when the adapter is null or item 1 is absent, so any touch
            // while hidden makes the button usable.
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setClickable(true);
        }

        // Returning false leaves the touch unconsumed, so it still reaches the view's other
        // handlers.
        return false;
    }

    public TouchButtonListener(View anchorView, View buttonView, CusConstraintLayout layout, ChooseListController controller) {
        this.anchorView = anchorView;
        this.buttonView = buttonView;
        this.controller = controller;
    }
}
