package app.api;

import i.r_2;
import i.x.c.j;

/**
 * Stateless, so one shared instance serves every caller.
 */
public final class PrintStackTraceHandler extends i.x.c.k implements i.x.b.l<Throwable, r_2> {
    public static final PrintStackTraceHandler instance = new PrintStackTraceHandler();

    public PrintStackTraceHandler() {
        super(1);
    }

    @Override
    public Object g(Object obj) {
        Throwable throwable = (Throwable) obj;
        j.e(throwable, "it");
        throwable.printStackTrace();
        // Returns the shared r_2.a value to the caller.
        return r_2.a;
    }
}
