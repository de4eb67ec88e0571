package app.banner;

import android.os.Handler;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class DelayedPlayHandler implements DynamicAnimation.OnAnimationEndListener {
    public final Handler handler;

    public DelayedPlayHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation disposable, boolean canceled, float value, float velocity) {
        // Each run that ends on its own defers a FrameRunnable by 350 ms on the given handler; a
        // cancelled one stays stopped.
        if (canceled) return;
        this.handler.postDelayed(new FrameRunnable(disposable), 350L);
    }
}
