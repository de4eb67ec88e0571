package app.store.picker;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Swaps two tagged views inside the container, hiding one and showing the other, then calls
 * restore on the listener. A tagged view that is not found is skipped.
 */
public final class ResetViewsAction extends Lambda<Unit> implements Function1<View, Unit> {
   public final MaterialPicker presenter;
   @Override
   public Unit invoke(View view) {
      View hideView = presenter.container.findViewWithTag(presenter.hideTag);
      if (hideView != null) {
         hideView.setVisibility(View.GONE);
      }

      View showView = presenter.container.findViewWithTag(presenter.showTag);
      if (showView != null) {
         showView.setVisibility(View.VISIBLE);
      }

      presenter.clickListener.restore();
      return Unit.INSTANCE;
   }

   public ResetViewsAction(MaterialPicker presenter) {
      super(1);
      this.presenter = presenter;
   }
}
