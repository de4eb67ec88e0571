package app.vip.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * Observer of the view lifecycle owner that ignores every value.
 */
public final class NoOpResultConsumer<T> implements Observer {
    public static final NoOpResultConsumer INSTANCE = new NoOpResultConsumer();

    @Override
    public void onChanged(Object value) {
        LifecycleOwner owner = (LifecycleOwner) value;
    }
}
