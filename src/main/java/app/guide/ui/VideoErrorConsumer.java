/*
 * Error handler for the video-pause timer in UnlockManager.playAdVideo; it only disposes the
 * shared videoDisposable, so no pause is sent to Unity.
 */
package app.guide.ui;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class VideoErrorConsumer implements Consumer<Throwable> {
    public static final VideoErrorConsumer INSTANCE = new VideoErrorConsumer();

    public VideoErrorConsumer() {
    }

    @Override
    public void accept(Throwable error) {
        Disposable disposable = UnlockManager.videoDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
