/*
 * A stateless one-argument function over views that does nothing beyond Kotlin's null check on its
 * argument; the shared INSTANCE serves as a click action with no effect.
 */
package app.ui.layout;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpViewAction extends Lambda<Unit> implements Function1<View, Unit> {

    public static final NoOpViewAction INSTANCE = new NoOpViewAction();

    public NoOpViewAction() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }
}
