/*
 * Makes the imageView181 view of a VipUnlockFragment visible, since 0 is View.VISIBLE, using the
 * fragment's cached view lookup. Kinds 0 and 1 do the same.
 */
package unnamed;

import android.widget.ImageView;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import app.ui.layout.VipUnlockFragment;

public final class ImageShowRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ImageShowRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i != 0) {
            // Any kind other than 0 or 1 throws a NullPointerException.
            if (i != 1) {
                throw null;
            }
            ImageView imageView2 = (ImageView) ((VipUnlockFragment) this.target).findCachedViewById(R.id.imageView181);
            // findCachedViewById can return null, for example when the view is absent, and then
            // nothing happens.
            if (imageView2 != null) {
                imageView2.setVisibility(0);
            }
            return;
        }
        ImageView imageView = (ImageView) ((VipUnlockFragment) this.target).findCachedViewById(R.id.imageView181);
        if (imageView != null) {
            imageView.setVisibility(0);
        }
    }
}
