/*
 * Callback that updatePlanSelection passes to loadOffer for the monthly offer. Invoking it writes
 * the offer's id into the fragment's offerIds slot 1, which showPlan reads next.
 */
package app.ui.layout;

import app.api.Offer;
import app.api.SettingsData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class MonthOfferCapture extends Lambda<Unit> implements Function1<Offer, Unit> {
   public final VipUnlockFragment fragment;

   @Override
   public Unit invoke(Offer offer) {
      this.fragment.offerIds[1] = offer.getOfferId();
      return Unit.INSTANCE;
   }

   public MonthOfferCapture(String offerId, Ref.ObjectRef selectedMonthId, SettingsData settings, VipUnlockFragment fragment) {
      super(1);
      this.fragment = fragment;
   }
}
