/*
 * Click action that does nothing and returns Unit. The fragment attaches the shared INSTANCE to
 * the start button, so taps there have no effect.
 */
package app.ui.layout;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpClickAction extends Lambda<Unit> implements Function1<View, Unit> {
   public static final NoOpClickAction INSTANCE = new NoOpClickAction();

   @Override
   public Unit invoke(View it) {
      return Unit.INSTANCE;
   }

   public NoOpClickAction() {
      super(1);
   }
}
