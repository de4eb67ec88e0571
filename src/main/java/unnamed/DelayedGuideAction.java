/*
 * A Runnable that, when run, looks up a cached view in an UnlockFragment and shows it. Both
 * accepted kinds do the same thing, so the kind only decides whether run gets that far.
 */
package unnamed;

import android.widget.ImageView;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import app.ui.layout.UnlockFragment;

/**
 * Sets imageView181 of an UnlockFragment to VISIBLE (0). Kinds 0 and 1 match; any other kind
 * throws a NullPointerException when run.
 */
public final class DelayedGuideAction implements Runnable {
    public final int kind;
    /**
     * Cast to UnlockFragment only inside run, so a wrong type fails then with a ClassCastException
     * rather than at construction.
     */
    public final Object target;

    public DelayedGuideAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ImageView imageView2 = (ImageView) ((UnlockFragment) this.target).findCachedViewById(R.id.imageView181);
            if (imageView2 != null) {
                imageView2.setVisibility(0);
            }
            return;
        }
        // Skipped when the lookup returns null.
        ImageView imageView = (ImageView) ((UnlockFragment) this.target).findCachedViewById(R.id.imageView181);
        if (imageView != null) {
            imageView.setVisibility(0);
        }
    }
}
