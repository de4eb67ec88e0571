/*
 * Runnable that shows a prepared view as a toast. It cancels the toast still referenced from
 * ToastSettings, creates a new one and stores a weak reference to it. It then applies the gravity,
 * offsets and background from ToastSettings before showing it.
 */
package app.toast;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import java.lang.ref.WeakReference;

public final class ShowToastTask implements Runnable {

    // The already inflated content view of the toast.
    public final View view;
    public final int duration;

    public ShowToastTask(View view, int duration) {
        this.view = view;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Cancelling the previous toast first keeps toasts from queuing behind each other. The
        // weak reference may already be cleared, and in that case nothing is cancelled.
        if (ToastSettings.currentToastRef != null) {
            final Toast currentToast = ToastSettings.currentToastRef.get();
            if (currentToast != null) {
                currentToast.cancel();
                ToastSettings.currentToastRef = null;
            }
        }

        // The toast is built from the application context, so the task does not depend on any
        // activity.
        final Toast toast = new Toast(Utils.getApp());

        ToastSettings.currentToastRef = new WeakReference<>(toast);
        toast.setView(view);
        toast.setDuration(duration);

        // If gravity is set, apply it.
        if (ToastSettings.gravity != -1
                || ToastSettings.xOffset != -1
                || ToastSettings.yOffset != -1) {
            toast.setGravity(ToastSettings.gravity,
                    ToastSettings.xOffset,
                    ToastSettings.yOffset);
        }

        // This returns the view given to setView, so background changes apply to the toast's own
        // content.
        final View toastView = toast.getView();

        // If a resource for the background is set, use it.
        if (ToastSettings.backgroundResource != -1) {
            toastView.setBackgroundResource(ToastSettings.backgroundResource);
        } else {
            // Otherwise tint or set the background color, unless it is the "not set" value -16777217.
            if (ToastSettings.backgroundColor != -16777217) {
                final Drawable background = toastView.getBackground();
                if (background != null) {
                    // SRC_IN recolors the existing drawable while keeping its shape; when there is
                    // no background, a plain color drawable fills the view instead.
                    background.setColorFilter(
                            new PorterDuffColorFilter(ToastSettings.backgroundColor,
                                    PorterDuff.Mode.SRC_IN)
                    );
                } else {
                    toastView.setBackground(new ColorDrawable(ToastSettings.backgroundColor));
                }
            }
        }

        toast.show();
    }

}
