/*
 * Shared one-argument function that prints a throwable's stack trace and returns Unit, usable
 * wherever a Kotlin error callback of that shape is expected.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PrintStackTraceHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public static final PrintStackTraceHandler instance = new PrintStackTraceHandler();

    public PrintStackTraceHandler() {
        super(1);
    }

    @Override
    public Unit invoke(Throwable obj) {
        Throwable throwable = (Throwable) obj;
        // A null throwable fails here with an exception instead of printing.
        Intrinsics.checkNotNullParameter(throwable, "it");
        throwable.printStackTrace();
        // Returns the shared Unit.INSTANCE value to the caller.
        return Unit.INSTANCE;
    }
}
