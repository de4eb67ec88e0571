package app.ui.layout;

import android.view.View;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * This is a Kotlin one-argument lambda; super(1) declares that arity. It is registered on the
 * subscribe layout, where a click does nothing.
 */
public final class NoOpClickListener extends Lambda implements Function1 {
    public static final NoOpClickListener instance = new NoOpClickListener();

    public NoOpClickListener() {
        super(1);
    }

    public final void invoke(@NonNull View it) {
    }

    @Override
    public Object invoke(Object view) {
        this.invoke((View)view);
        return Unit.INSTANCE;
    }
}
