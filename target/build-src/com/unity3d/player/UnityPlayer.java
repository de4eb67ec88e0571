// Stand-in for the Unity engine's player view (the engine itself is not part of this project).
// It is a plain view with the members the host activity calls; messages sent to the engine are logged.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Logs "gameObject.method(arg)" under the tag UnityPlayer. */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
    }

    public boolean injectEvent(KeyEvent event) { return true; }
    public boolean injectEvent(MotionEvent event) { return true; }
    public void configurationChanged(Configuration configuration) {}
    public void windowFocusChanged(boolean hasFocus) {}
    public void lowMemory() {}
    public void start() {}
    public void stop() {}
    public void pause() {}
    public void resume() {}
    public void destroy() {}
}
