/*
 * RxJava consumer that ignores each emitted value and instead calls the stored callback with the
 * stored view, so every emission triggers the same view action.
 */
package app.api;

import android.view.View;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerAdapter<T> implements Consumer {
    public final View view;
    public final Function1 callback;

    public ConsumerAdapter(View view, Function1 callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(this.view);
    }
}
