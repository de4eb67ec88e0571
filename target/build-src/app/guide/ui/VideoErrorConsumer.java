package app.guide.ui;

/**
 * Passed second in playAdVideo. It acts on videoDisposable and does not pause Unity video.
 */
public final class VideoErrorConsumer<T> implements r.a.h.b {
    public static final VideoErrorConsumer INSTANCE = new VideoErrorConsumer();

    public VideoErrorConsumer() {
    }

    @Override
    public void a(Object error) {
        r.a.f.b disposable = UnlockManager.videoDisposable;
        if (disposable != null) {
            disposable.e();
        }
    }
}
