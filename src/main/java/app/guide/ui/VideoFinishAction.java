/*
 * Completion handler for the video-pause timer; it disposes the shared
 * UnlockManager.videoDisposable once the timer's single tick has been handled.
 */
package app.guide.ui;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

public final class VideoFinishAction implements Action {
    public static final VideoFinishAction INSTANCE = new VideoFinishAction();

    public VideoFinishAction() {
    }

    @Override
    public final void run() {
        Disposable disposable = UnlockManager.videoDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
