package app.guide.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import app.activity.LifecycleActivity;

/**
 * Forwards lifecycle and input to unityPlayer. Nothing in this class assigns it, so every hook
 * null-checks and falls back to the Activity default.
 */
public class UnityHostActivity extends LifecycleActivity {
    public UnityPlayer unityPlayer;

    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // 2 is KeyEvent.ACTION_MULTIPLE; other actions go through onKeyDown and onKeyUp.
        if (keyEvent.getAction() == 2) {
            UnityPlayer unityPlayer = this.unityPlayer;
            if (unityPlayer != null) {
                return unityPlayer.injectEvent(keyEvent);
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.app.Activity
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        UnityPlayer unityPlayer = this.unityPlayer;
        if (unityPlayer != null) {
            unityPlayer.configurationChanged(configuration);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        // The player is destroyed before super.onDestroy runs.
        UnityPlayer unityPlayer = this.unityPlayer;
        if (unityPlayer != null) {
            unityPlayer.destroy();
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        UnityPlayer unityPlayer = this.unityPlayer;
        return unityPlayer != null ? unityPlayer.injectEvent(motionEvent) : super.onGenericMotionEvent(motionEvent);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // With a player present, every key, back included, goes to Unity and the framework's own
        // handling is bypassed.
        UnityPlayer unityPlayer = this.unityPlayer;
        if (unityPlayer != null) {
            return unityPlayer.injectEvent(keyEvent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override // android.app.Activity
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        UnityPlayer unityPlayer = this.unityPlayer;
        return unityPlayer != null ? unityPlayer.injectEvent(keyEvent) : super.onKeyUp(keyCode, keyEvent);
    }

    @Override // android.app.Activity
    public void onLowMemory() {
        super.onLowMemory();
        UnityPlayer unityPlayer = this.unityPlayer;
        if (unityPlayer != null) {
            unityPlayer.lowMemory();
        }
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        // Only replaces the stored intent, so getIntent returns the newest one.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        UnityPlayer unityPlayer = this.unityPlayer;
        if (unityPlayer != null) {
            unityPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UnityPlayer unityPlayer = this.unityPlayer;
        if (unityPlayer != null) {
            unityPlayer.resume();
        }
    }

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
        UnityPlayer unityPlayer = this.unityPlayer;
        if (unityPlayer != null) {
            unityPlayer.start();
        }
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        UnityPlayer unityPlayer = this.unityPlayer;
        if (unityPlayer != null) {
            unityPlayer.stop();
        }
    }

    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent motionEvent) {
        UnityPlayer unityPlayer = this.unityPlayer;
        return unityPlayer != null ? unityPlayer.injectEvent(motionEvent) : super.onTouchEvent(motionEvent);
    }

    @Override // android.app.Activity
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 15 is TRIM_MEMORY_RUNNING_CRITICAL; milder levels are not forwarded.
        if (level == 15) {
            UnityPlayer unityPlayer = this.unityPlayer;
            if (unityPlayer != null) {
                unityPlayer.lowMemory();
            }
        }
    }

    @Override // android.app.Activity
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UnityPlayer unityPlayer = this.unityPlayer;
        // Only focus gains are forwarded; losses never reach the player.
        if (unityPlayer != null && hasFocus) {
            unityPlayer.windowFocusChanged(hasFocus);
        }
    }
}
