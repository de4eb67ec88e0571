/*
 * Callback that loadOffer runs with the offer chosen for the remaining plan. Either kind stores
 * the offer's id in the fragment's offerIds slot 0, which showPlan then reads for textView14 and
 * textView15.
 */
package app.ui.layout;

import app.api.Offer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OfferSelectAction extends Lambda<Unit> implements Function1<Offer, Unit> {
   public final int kind;
   public final Object settings;
   public final Object fragment;

   @Override
   public final Unit invoke(Offer offer) {
      switch (this.kind) {
         case 0:
            ((VipUnlockFragment) this.fragment).offerIds[0] = offer.getOfferId();
            return Unit.INSTANCE;
         case 1:
            ((VipUnlockFragment) this.fragment).offerIds[0] = offer.getOfferId();
            return Unit.INSTANCE;
         default:
            // Any kind other than 0 or 1 throws a NullPointerException, since throwing null does
            // so in Java.
            throw null;
      }
   }

   public OfferSelectAction(int kind, Object settings, Object fragment) {
      super(1);
      this.kind = kind;
      this.settings = settings;
      this.fragment = fragment;
   }
}
