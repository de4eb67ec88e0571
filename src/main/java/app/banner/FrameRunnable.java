package app.banner;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class FrameRunnable implements Runnable {
    public final DynamicAnimation animation;

    @Override
    public final void run() {
        // The start velocity is set before start(), so start() runs with 1000.0f.
        this.animation.setStartVelocity(1000.0f);
        this.animation.start();
    }

    public FrameRunnable(DynamicAnimation animation) {
        this.animation = animation;
    }
}
