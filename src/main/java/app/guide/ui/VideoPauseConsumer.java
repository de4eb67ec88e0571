/*
 * Receives the timer tick that UnlockManager.playAdVideo schedules, on the main thread. It
 * disposes the shared videoDisposable and then tells Unity to pause the video.
 */
package app.guide.ui;

import com.slime.unity.UnityAPI;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class VideoPauseConsumer implements Consumer<Long> {
    public static final VideoPauseConsumer INSTANCE = new VideoPauseConsumer();

    public VideoPauseConsumer() {
    }

    @Override
    public void accept(Long value) {
        Disposable disposable = UnlockManager.videoDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        UnityAPI.onVideoPause();
    }
}
