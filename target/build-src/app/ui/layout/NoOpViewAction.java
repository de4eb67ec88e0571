package app.ui.layout;

import android.view.View;

import i.r_2;
import i.x.b.l;
import i.x.c.j;
import i.x.c.k;

/**
 * Shared stateless action; the argument must still be a View.
 */
public final class NoOpViewAction extends k implements l<View, r_2> {

    public static final NoOpViewAction INSTANCE = new NoOpViewAction();

    public NoOpViewAction() {
        super(1);
    }

    @Override // i.x.b.l
    public Object g(Object o) {
        j.e((View) o, "it");
        return r_2.a;
    }
}
