/*
 * Runs a callback when an animation ends, unless that animation was cancelled. Android's Animator
 * calls onAnimationEnd after onAnimationCancel. The adapter's selected flag set on cancel is
 * therefore what stops the callback. Nothing in this listener clears that flag, so it also applies
 * to later animations on the same adapter.
 */
package app.slime.home.choose;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.slime.home.choose.ChooseListController.ChooseAdapter;

import kotlin.jvm.functions.Function0;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final ChooseAdapter adapter;
    public final Function0 onEnd;
    public final View view;

    public ItemAnimatorListener(ChooseAdapter chooseAdapter, Function0 onEnd, View view2) {
        this.adapter = chooseAdapter;
        this.onEnd = onEnd;
        this.view = view2;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.adapter.selected = true;
        // A visibility of 8 is GONE; the animated view is hidden whenever its animation is
        // cancelled.
        this.view.setVisibility(8);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (!this.adapter.selected) {
            this.onEnd.invoke();
        }
    }
}
