package app.vip.ui;

import q.q.k;
import q.q.r_2;

/**
 * Observer of the view lifecycle owner that ignores every value.
 */
public final class NoOpResultConsumer<T> implements r_2 {
    public static final NoOpResultConsumer INSTANCE = new NoOpResultConsumer();

    @Override
    public void a(Object value) {
        k owner = (k) value;
    }
}
