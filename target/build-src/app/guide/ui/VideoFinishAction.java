package app.guide.ui;

import r.a.h.a;

/**
 * Passed third in playAdVideo. It acts on videoDisposable only and does not pause Unity video.
 */
public final class VideoFinishAction implements a {
    public static final VideoFinishAction INSTANCE = new VideoFinishAction();

    public VideoFinishAction() {
    }

    @Override
    public final void run() {
        r.a.f.b disposable = UnlockManager.videoDisposable;
        if (disposable != null) {
            disposable.e();
        }
    }
}
