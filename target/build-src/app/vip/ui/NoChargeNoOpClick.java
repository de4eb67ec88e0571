package app.vip.ui;

import android.view.View;

import i.r_2;
import i.x.b.l;
import i.x.c.j;
import i.x.c.k;

/**
 * Click action that accepts the view and does nothing. It holds no state, so one shared instance
 * is reused.
 */
public final class NoChargeNoOpClick extends k implements l<View, r_2> {
    public static final NoChargeNoOpClick INSTANCE = new NoChargeNoOpClick();

    public NoChargeNoOpClick() {
        super(1);
    }

    @Override
    public Object g(Object obj) {
        j.e((View) obj, "it");
        return r_2.a;
    }
}
