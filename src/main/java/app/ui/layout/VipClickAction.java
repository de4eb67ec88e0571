/*
 * Click handler for the paywall's close button and its two plan cards, chosen by kind: 0 closes, 1
 * selects the constraintLayout2 card and 2 selects the constraintLayout3 card. The target is the
 * VipUnlockFragment whose cached views are restyled, and each lookup is null-checked, so missing
 * views are skipped. Cases 1 and 2 mirror each other: the selected card, its mark and its texts
 * get the highlight styling while the other card gets the plain one. Both cases end by vibrating
 * briefly and refreshing the button and terms texts through the fragment.
 */
package app.ui.layout;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.util.vibration.VibrateUtils;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.slime.unity.UnityAPI;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VipClickAction extends Lambda<Unit> implements Function1<View, Unit> {
   /**
    * Which action invoke performs (0, 1 or 2); VipUnlockFragment.onViewCreated passes it once at
    * construction.
    */
   public final int kind;
   /**
    * Typed as Object so one class serves every kind; each case casts it to VipUnlockFragment.
    */
   public final Object target;

   @Override
   public final Unit invoke(View it) {
      VipUnlockFragment fragment;
      String[] offerIds;
      switch (this.kind) {
         case 0: {
            ProgressBar progressBar = (ProgressBar) ((VipUnlockFragment) this.target).findCachedView(R.id.progressBar);
            // closing is ignored while the progress bar is shown
            if (progressBar == null || progressBar.getVisibility() != 0) {
               // The host listener is told the VIP state is false before the Unity side closes the
               // screen; without a listener only the Unity call runs.
               VipUnlockFragment.VipStateListener listener = ((VipUnlockFragment) this.target).callback;
               if (listener != null) {
                  listener.onVipStateChanged2(false);
               }

               UnityAPI.closeVip();
            }
            return Unit.INSTANCE;
         }
         case 1: {
            fragment = (VipUnlockFragment) this.target;
            offerIds = fragment.offerIds;
            // the selected offer id is looked up but not used
            if (offerIds.length > 0) {
               String offerId = offerIds[0];
            }

            // One card and one mark end up selected and the others deselected, so the two cards
            // act as a pair where only one is chosen.
            ViewGroup firstPlan = (ConstraintLayout) fragment.findCachedView(R.id.constraintLayout2);
            if (firstPlan != null) {
               firstPlan.setSelected(true);
            }

            ViewGroup secondPlan = (ConstraintLayout) fragment.findCachedView(R.id.constraintLayout3);
            if (secondPlan != null) {
               secondPlan.setSelected(false);
            }

            ImageView firstMark = (ImageView) fragment.findCachedView(R.id.imageView24);
            if (firstMark != null) {
               firstMark.setSelected(true);
            }

            ImageView secondMark = (ImageView) fragment.findCachedView(R.id.imageView25);
            if (secondMark != null) {
               secondMark.setSelected(false);
            }

            // The selected card's title textView14 turns #fce30d and its price textView15 #e1eaff,
            // while the other title textView18 and price textView20 go back to #e1eaff and
            // #a6c1fd.
            TextView text = (TextView) fragment.findCachedView(R.id.textView18);
            if (text != null) {
               text.setTextColor(Color.parseColor("#e1eaff"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView20);
            if (text != null) {
               text.setTextColor(Color.parseColor("#a6c1fd"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView14);
            if (text != null) {
               text.setTextColor(Color.parseColor("#fce30d"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView15);
            if (text != null) {
               text.setTextColor(Color.parseColor("#e1eaff"));
            }

            // Shadows are offset 2 px right and 8 px down: the unselected card's texts get #2a7aea
            // and the selected card's texts get #4c256cf8.
            text = (TextView) fragment.findCachedView(R.id.textView18);
            if (text != null) {
               text.setShadowLayer(0.0F, 2.0F, 8.0F, Color.parseColor("#2a7aea"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView20);
            if (text != null) {
               text.setShadowLayer(0.0F, 2.0F, 8.0F, Color.parseColor("#2a7aea"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView14);
            if (text != null) {
               text.setShadowLayer(0.0F, 2.0F, 8.0F, Color.parseColor("#4c256cf8"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView15);
            if (text != null) {
               text.setShadowLayer(0.0F, 2.0F, 8.0F, Color.parseColor("#4c256cf8"));
            }

            // Vibration needs an activity context, so it is skipped when the fragment is no longer
            // attached.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
               VibrateUtils vibrate = VibrateUtils.INSTANCE;
               vibrate.vibrateShort(activity);
            }

            // Runs after the restyling: the start button label is refreshed from the VIP status
            // and the terms text is rebuilt from scratch.
            fragment.updateButtonText();
            fragment.setupTermsText();
            return Unit.INSTANCE;
         }
         case 2: {
            fragment = (VipUnlockFragment) this.target;
            offerIds = fragment.offerIds;
            // the selected offer id is looked up but not used
            if (offerIds.length > 1) {
               String offerId = offerIds[1];
            }

            // Mirror of kind 1: constraintLayout3 and imageView25 become selected, while
            // constraintLayout2 and imageView24 are cleared.
            ViewGroup firstPlan = (ConstraintLayout) fragment.findCachedView(R.id.constraintLayout2);
            if (firstPlan != null) {
               firstPlan.setSelected(false);
            }

            ViewGroup secondPlan = (ConstraintLayout) fragment.findCachedView(R.id.constraintLayout3);
            if (secondPlan != null) {
               secondPlan.setSelected(true);
            }

            ImageView firstMark = (ImageView) fragment.findCachedView(R.id.imageView24);
            if (firstMark != null) {
               firstMark.setSelected(false);
            }

            ImageView secondMark = (ImageView) fragment.findCachedView(R.id.imageView25);
            if (secondMark != null) {
               secondMark.setSelected(true);
            }

            // Here textView18 and textView20 take the selected colours (#fce30d, #e1eaff) and
            // textView14 and textView15 the plain ones, the same state updatePlanSelection starts
            // from.
            TextView text = (TextView) fragment.findCachedView(R.id.textView18);
            if (text != null) {
               text.setTextColor(Color.parseColor("#fce30d"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView20);
            if (text != null) {
               text.setTextColor(Color.parseColor("#e1eaff"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView14);
            if (text != null) {
               text.setTextColor(Color.parseColor("#e1eaff"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView15);
            if (text != null) {
               text.setTextColor(Color.parseColor("#a6c1fd"));
            }

            // The shadows swap as well: #4c256cf8 goes on the now unselected textView18 and
            // textView20, and #2a7aea on textView14 and textView15.
            text = (TextView) fragment.findCachedView(R.id.textView18);
            if (text != null) {
               text.setShadowLayer(0.0F, 2.0F, 8.0F, Color.parseColor("#4c256cf8"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView20);
            if (text != null) {
               text.setShadowLayer(0.0F, 2.0F, 8.0F, Color.parseColor("#4c256cf8"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView14);
            if (text != null) {
               text.setShadowLayer(0.0F, 2.0F, 8.0F, Color.parseColor("#2a7aea"));
            }

            text = (TextView) fragment.findCachedView(R.id.textView15);
            if (text != null) {
               text.setShadowLayer(0.0F, 2.0F, 8.0F, Color.parseColor("#2a7aea"));
            }

            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
               VibrateUtils vibrate = VibrateUtils.INSTANCE;
               vibrate.vibrateShort(activity);
            }

            fragment.updateButtonText();
            fragment.setupTermsText();
            return Unit.INSTANCE;
         }
         default:
            // Kinds outside 0 to 2 throw a NullPointerException.
            throw null;
      }
   }

   /**
    * super(1) records the arity of the single View argument.
    */
   public VipClickAction(int kind, Object target) {
      super(1);
      this.kind = kind;
      this.target = target;
   }
}
