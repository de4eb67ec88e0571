package app.api;

import android.view.View;

/**
 * The emitted value is ignored. The callback always receives the stored view.
 */
public final class ConsumerAdapter<T> implements r.a.h.b {
    public final View view;
    public final i.x.b.l callback;

    public ConsumerAdapter(View view, i.x.b.l callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void a(Object value) {
        this.callback.g(this.view);
    }
}
