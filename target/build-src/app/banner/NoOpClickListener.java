package app.banner;

import android.view.View;

/**
 * Stateless shared listener that accepts clicks and ignores them.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
