package app.vip.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * Observer of the view lifecycle owner that ignores every value.
 */
public final class NoOpConsumer<T> implements Observer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public void onChanged(Object value) {
        LifecycleOwner owner = (LifecycleOwner) value;
    }
}
