package app.ui.layout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * This observer ignores every value. The bridge casts each value to LifecycleOwner.
 */
public final class ReadyObserver<T> implements Observer {
    public static final ReadyObserver instance = new ReadyObserver();

    public final void onChanged(LifecycleOwner it) {
    }

    @Override
    public void onChanged(Object value) {
        this.onChanged((LifecycleOwner)value);
    }
}
