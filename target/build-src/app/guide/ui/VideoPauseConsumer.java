package app.guide.ui;

import com.slime.unity.UnityAPI;

/**
 * Passed first to the subscription in playAdVideo. It is the only one of the three callbacks that
 * pauses Unity video, and it does so after acting on videoDisposable.
 */
public final class VideoPauseConsumer<T> implements r.a.h.b {
    public static final VideoPauseConsumer INSTANCE = new VideoPauseConsumer();

    public VideoPauseConsumer() {
    }

    @Override
    public void a(Object value) {
        r.a.f.b disposable = UnlockManager.videoDisposable;
        if (disposable != null) {
            disposable.e();
        }
        UnityAPI.onVideoPause();
    }
}
