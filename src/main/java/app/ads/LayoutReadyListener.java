/*
 * Keeps a reference to the video-unlock page and never alters its layout or holds back a frame.
 */
package app.ads;

import android.view.ViewTreeObserver;

import com.belbelor.slime.ad.VideoUnLockActivity;

/**
 * Pre-draw listener of the video-unlock page. It holds the page and lets every draw go ahead; the
 * page's layout needs no adjustment before drawing.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {
    public final VideoUnLockActivity activity;

    public LayoutReadyListener(VideoUnLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Returning false would cancel this frame's drawing.
        return true;
    }
}
