/*
 * A click action that only checks its view argument is non-null and returns Unit. The single
 * INSTANCE is shared by every place that registers it.
 */
package app.vip.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AreYouSureNoOpClick extends Lambda<Unit> implements Function1<View, Unit> {
    public static final AreYouSureNoOpClick INSTANCE = new AreYouSureNoOpClick();

    public AreYouSureNoOpClick() {
        super(1);
    }

    @Override
    public Unit invoke(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }
}
