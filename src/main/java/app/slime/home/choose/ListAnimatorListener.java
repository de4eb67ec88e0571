/*
 * Runs a callback at the end of a list animation unless the animation was cancelled. The cancel
 * state is kept in the controller's animationCancelled flag. The empty view is hidden on both
 * cancel and end, 8 being GONE. Of the constructor arguments, only the controller and the callback
 * are kept.
 */
package app.slime.home.choose;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class ListAnimatorListener extends AnimatorListenerAdapter {
    public final ChooseListController controller;
    public final Function0 onEnd;

    public ListAnimatorListener(ObjectAnimator objectAnimator, ObjectAnimator objectAnimator2, ChooseListController chooseListController, RecyclerView recyclerView, Function0 onEnd) {
        this.controller = chooseListController;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        View emptyView = this.controller.emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(8);
        }
        // Since Android calls onAnimationEnd right after onAnimationCancel, this flag is what
        // makes that end call skip the callback. It is not cleared here.
        this.controller.animationCancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        View emptyView = this.controller.emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(8);
        }
        if (!this.controller.animationCancelled) {
            // Reached only on a normal end while the controller's flag is still false.
            this.onEnd.invoke();
        }
    }
}
