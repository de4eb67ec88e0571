/*
 * When invoked with a view, turns on auto-play in the shared ChooseListController and cancels its
 * start-button spring animation and its enter and exit animators wherever they are set. It then
 * passes the controller's currently selected item to its start callback.
 */
package app.slime.home.choose;

import android.animation.Animator;
import android.view.View;

import androidx.dynamicanimation.animation.SpringAnimation;

import com.belbelor.slime.unity.common.view.CusConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DismissClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final View anchorView;
    public final View buttonView;
    public final ChooseListController controller;

    @Override
    public Unit invoke(View it) {
        controller.autoPlay = true;
        SpringAnimation startButton = controller.startButtonAnimation;
        if (startButton != null) {
            startButton.cancel();
        }

        Animator enterAnimator = controller.enterAnimator;
        if (enterAnimator != null) {
            enterAnimator.cancel();
        }

        Animator exitAnimator = controller.exitAnimator;
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }

        SelectListener startCallback = controller.startCallback;
        ChooseItem selectedItem = controller.selectedItem;
        // Unlike the animations, startCallback is used without a null check, so the controller
        // must have it set before any click reaches this handler.
        startCallback.select(selectedItem);
        return Unit.INSTANCE;
    }

    public DismissClickAction(View anchorView, View buttonView, CusConstraintLayout layout, ChooseListController controller) {
        // super(1) gives the Kotlin lambda its arity, matching invoke's single View parameter.
        super(1);
        this.anchorView = anchorView;
        this.buttonView = buttonView;
        this.controller = controller;
    }
}
