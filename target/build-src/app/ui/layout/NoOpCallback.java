package app.ui.layout;

import q.q.k;
import q.q.r_2;

/**
 * Ignores its value. Any non-null argument must be a k.
 */
public final class NoOpCallback<T> implements r_2 {

    public static final NoOpCallback INSTANCE = new NoOpCallback<>();

    @Override // q.q.r_2
    public void a(Object obj) {
        k value = (k) obj;
    }
}
