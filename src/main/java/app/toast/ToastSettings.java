/*
 * A holder of static fields only; the private constructor prevents instances. The weak reference
 * lets a shown toast be collected, and the main-looper handler lets toasts be shown from any
 * thread.
 */
package app.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Shared state of the app's toasts: the main-thread handler they are shown on, the toast shown
 * last, and optional placement and background (-1, and -16777217 for the colour, mean "not set").
 */
public final class ToastSettings {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static WeakReference<Toast> currentToastRef;
    public static int gravity = -1;
    public static int xOffset = -1;
    public static int yOffset = -1;
    public static int backgroundResource = -1;
    public static int backgroundColor = -16777217;

    private ToastSettings() {
    }
}
