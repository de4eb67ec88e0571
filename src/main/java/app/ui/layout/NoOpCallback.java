package app.ui.layout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * Ignores its value. Any non-null argument must be a LifecycleOwner.
 */
public final class NoOpCallback<T> implements Observer {

    public static final NoOpCallback INSTANCE = new NoOpCallback<>();

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        LifecycleOwner value = (LifecycleOwner) obj;
    }
}
