package app.banner;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class FrameRunnable implements Runnable {
    public final DynamicAnimation disposable;

    @Override
    public final void run() {
        DynamicAnimation disposable = this.disposable;
        // The start velocity is set before start(), so start() runs with 1000.0f.
        disposable.setStartVelocity(1000.0f);
        disposable.start();
    }

    public FrameRunnable(DynamicAnimation disposable) {
        this.disposable = disposable;
    }
}
