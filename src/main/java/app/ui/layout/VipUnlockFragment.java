/*
 * Paywall fragment offering two subscription plans over a video. onViewCreated builds the video
 * player, schedules or shows the close button, styles the start button for VIP users, fills both
 * plan cards through updatePlanSelection and wires the click actions. updatePlanSelection picks
 * offer ids from the remote settings. loadOffer feeds each chosen offer to a callback that writes
 * offerIds and caches its price, period and free days, and showPlan then copies the cached texts
 * into a card. View access goes through findCachedView, whose map onDestroyView clears, and the
 * player follows the pause, resume and destroy callbacks.
 */
package app.ui.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ActivityHelper;
import app.api.ApiExtensionsKt;
import app.api.ASMRApi;
import app.api.ClientConfig;
import app.api.CommonConfig;
import app.api.Iap;
import app.api.Offer;
import app.api.OfferPrice;
import app.api.SettingsData;
import app.api.Subscription;
import app.guide.ui.VipManager;
import app.player.VideoPlayer;
import app.vip.status.VipStatus;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.Utils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import unnamed.ImageShowRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class VipUnlockFragment extends Fragment {
   /**
    * Chosen offer ids. Slot 1 holds the yearly or monthly offer shown in textView18 and
    * textView20, and slot 0 holds the other offer shown in textView14 and textView15. A slot stays
    * null when no offer is found for it.
    */
   public final String[] offerIds = new String[2];
   /**
    * Free days per offer id, keyed by String.valueOf of the id; loadOffer writes it for each offer
    * it finds, even one without a price.
    */
   public final HashMap<String, Integer> offerDurations = new HashMap<>();
   /**
    * Price text per offer id, written by loadOffer only when the offer's Iap price is non-blank.
    */
   public final HashMap<String, String> offerPrices = new HashMap<>();
   /**
    * Period label per offer id ("Month", "Week" or "Year"), written together with the price.
    */
   public final HashMap<String, String> offerPeriods = new HashMap<>();
   /**
    * Set by startButtonAnimation in updatePlanSelection and cancelled in onDestroyView.
    */
   public SpringAnimation subscription;
   /**
    * Host activity when it implements VipStateListener. It is set in onAttach, cleared in onDetach
    * and used by the close action.
    */
   public VipStateListener callback;
   /**
    * Lazily created map from view id to view, filled by findCachedView and cleared in
    * onDestroyView so a new view hierarchy never gets views from the old one.
    */
   public HashMap viewCache;
   /**
    * Created in onViewCreated, which releases the earlier view's player, and released in onDestroy.
    */
   public VideoPlayer videoPlayer;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = getArguments();
      if (args != null) {
         args.getBoolean("param1");
         args.getBoolean("param2");
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Any exception from release is swallowed so destruction carries on.
      VideoPlayer player = this.videoPlayer;
      if (player != null) {
         try {
            player.mediaPlayer.release();
         } catch (Exception e) {
            // ignored
         }
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The start button animation from updatePlanSelection is stopped before the view goes away,
      // and the cache is emptied because its views belong to the destroyed hierarchy.
      DynamicAnimation current = this.subscription;
      if (current != null) {
         current.cancel();
      }
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Dropping the host reference stops later close clicks from calling back into a detached
      // activity.
      this.callback = null;
   }

   @Override
   public void onPause() {
      super.onPause();
      // The video pauses and resumes with the fragment.
      VideoPlayer player = this.videoPlayer;
      if (player != null) {
         player.pause();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      VideoPlayer player = this.videoPlayer;
      if (player != null) {
         player.resume();
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      getViewLifecycleOwnerLiveData().observe(this, NoOpCallback.INSTANCE);
      AssetFileDescriptor fd = getResources().openRawResourceFd(R.raw.asmr_vip_single);
      Application application = Utils.getApp();
      // A recreated view gets a new player, so the earlier view's player is released first.
      if (this.videoPlayer != null) {
         this.videoPlayer.mediaPlayer.release();
      }
      VideoPlayer player = this.videoPlayer = new VideoPlayer(application, fd, false, 4);
      FrameLayout videoContainer = (FrameLayout) findCachedView(R.id.video_container);
      player.attach(videoContainer, true);

      Activity activity = getActivity();
      Intent intent;
      // Guide launches (isGuide extra true) do not show the close button here; they post a
      // runnable instead. The runnable is kind 0 after VipManager's guide delay when wanliuType is
      // 1 or absent (it defaults to 1), otherwise kind 1 after the splash delay. Other launches
      // show the close button at once, since visibility 0 is VISIBLE.
      if (activity != null && (intent = activity.getIntent()) != null && intent.getBooleanExtra("isGuide", false)) {
         Activity currentActivity = getActivity();
         Intent currentIntent;
         if (currentActivity != null && (currentIntent = currentActivity.getIntent()) != null
                 && currentIntent.getIntExtra("wanliuType", 1) == 1) {
            (new Handler()).postDelayed(new ImageShowRunnable(0, this), VipManager.getGuideDelay());
         } else {
            (new Handler()).postDelayed(new ImageShowRunnable(1, this), VipManager.getSplashDelay());
         }
      } else {
         ImageView closeButton = (ImageView) findCachedView(R.id.imageView181);
         if (closeButton != null) {
            closeButton.setVisibility(0);
         }
      }

      ScrollView scrollView = (ScrollView) findCachedView(R.id.scrollview_parent);
      if (scrollView != null) {
         ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
         if (viewTreeObserver != null) {
            // PreDrawLayoutFixer is registered on the scroll view's tree observer, so it runs
            // before the next draw.
            viewTreeObserver.addOnPreDrawListener(new PreDrawLayoutFixer(this));
         }
      }

      // VIP status is read before the plans are filled. updatePlanSelection already sets
      // "subscribed" for VIP users; this block adds the yellow image, hides the arrow (8 is GONE),
      // dims the text to translucent white and makes the start button unclickable.
      boolean isVip = VipStatus.INSTANCE.isVip2();
      this.updatePlanSelection();
      if (isVip) {
         ImageView tryImage = (ImageView) findCachedView(R.id.imageView212);
         if (tryImage != null) {
            tryImage.setImageResource(R.mipmap.but_vip_try_yellow_n);
         }

         TextView buttonText = (TextView) findCachedView(R.id.textView13);
         if (buttonText != null) {
            buttonText.setText("subscribed");
         }

         ImageView arrowImage = (ImageView) findCachedView(R.id.imageView17);
         if (arrowImage != null) {
            arrowImage.setVisibility(8);
         }

         TextView buttonTextColor = (TextView) findCachedView(R.id.textView13);
         if (buttonTextColor != null) {
            buttonTextColor.setTextColor(Color.parseColor("#88ffffff"));
         }

         ViewGroup tryButton = (ConstraintLayout) findCachedView(R.id.imageView21);
         if (tryButton != null) {
            tryButton.setClickable(false);
         }
      }

      ImageView closeView = (ImageView) findCachedView(R.id.imageView181);
      if (closeView != null) {
         // VipClickAction kinds 0, 1 and 2 go to the close button, the constraintLayout2 card and
         // the constraintLayout3 card; the start button gets the no-op action.
         ApiExtensionsKt.setDebouncedClickAction(closeView, 0L, new VipClickAction(0, this), 1);
      }

      ConstraintLayout firstPlan = (ConstraintLayout) findCachedView(R.id.constraintLayout2);
      if (firstPlan != null) {
         ApiExtensionsKt.setDebouncedClickAction(firstPlan, 0L, new VipClickAction(1, this), 1);
      }

      ConstraintLayout secondPlan = (ConstraintLayout) findCachedView(R.id.constraintLayout3);
      if (secondPlan != null) {
         ApiExtensionsKt.setDebouncedClickAction(secondPlan, 0L, new VipClickAction(2, this), 1);
      }

      ConstraintLayout tryLayout = (ConstraintLayout) findCachedView(R.id.imageView21);
      if (tryLayout != null) {
         ApiExtensionsKt.setDebouncedClickAction(tryLayout, 0L, NoOpClickAction.INSTANCE, 1);
      }

      ImageView volumeButton = (ImageView) findCachedView(R.id.is_play_volume);
      if (volumeButton != null) {
         // Tapping the volume icon toggles sound. A muted player is unmuted with a callback that
         // switches the icon to ic_vip_mute; otherwise the player is muted with one that switches
         // it to ic_vip_volume.
         volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               VideoPlayer current = VipUnlockFragment.this.videoPlayer;
               if (current != null && !current.isSoundOn()) {
                  current.unmute(new VolumeIconAction(0, VipUnlockFragment.this));
               } else if (current != null) {
                  current.mute(new VolumeIconAction(1, VipUnlockFragment.this));
               }
            }
         });
      }
   }

   /**
    * A cache hit returns at once, and a miss looks the id up under the fragment's root view and
    * stores the result. With no root view, before onCreateView or after the view is gone, null is
    * returned without caching. A null from findViewById is stored too, but it reads as a miss, so
    * it is looked up again on the next call.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }
      View view = (View) this.viewCache.get(id);
      if (view == null) {
         View root = getView();
         if (root == null) {
            return null;
         }
         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }
      return view;
   }

   /** findCachedView under the name the delayed runnables call. */
   public View findCachedViewById(int id) {
      return findCachedView(id);
   }

   public final void setupTermsText() {
      // SpanUtils binds to bottom_text here, and create() at the end writes the built text into
      // it, so each call replaces the earlier terms text.
      SpanUtils spans = SpanUtils.with((TextView) findCachedView(R.id.bottom_text));
      spans.append("By tapping Start, your payment will be charged to your Google Play account, and your subscription will automatically renew for the same package length at the same price until you cancel in settings in the Google Play store. By tapping Start, you agree to our");
      // Each setter styles the text appended just before it: the notice body at 11sp, the two link
      // labels bold at 13sp and the separator at 13sp.
      spans.setFontSize(SizeUtils.sp2px(11.0F));
      spans.append(" Terms of Use ");
      spans.setFontSize(SizeUtils.sp2px(13.0F));
      spans.setBold();
      // The click spans open the terms or privacy page only while an activity is attached;
      // updateDrawState draws them in #0d3191 without the default underline.
      spans.setClickSpan(new ClickableSpan() {
         @Override
         public void onClick(View widget) {
            FragmentActivity activity = VipUnlockFragment.this.getActivity();
            if (activity != null) {
               ActivityHelper.openTerms(activity);
            }
         }

         @Override
         public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0d3191"));
            ds.setUnderlineText(false);
         }
      });
      spans.append("|");
      spans.setFontSize(SizeUtils.sp2px(13.0F));
      spans.append(" Privacy Policy.");
      spans.setFontSize(SizeUtils.sp2px(13.0F));
      spans.setBold();
      spans.setClickSpan(new ClickableSpan() {
         @Override
         public void onClick(View widget) {
            FragmentActivity activity = VipUnlockFragment.this.getActivity();
            if (activity != null) {
               ActivityHelper.openPrivacy(activity);
            }
         }

         @Override
         public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0d3191"));
            ds.setUnderlineText(false);
         }
      });
      spans.create();
      TextView bottomText = (TextView) findCachedView(R.id.bottom_text);
      // LinkMovementMethod makes the click spans respond to taps; without it the links would show
      // but not react.
      bottomText.setMovementMethod(LinkMovementMethod.getInstance());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // The callback is set only when the host itself implements VipStateListener; otherwise close
      // clicks skip the notification.
      if (context instanceof VipStateListener) {
         this.callback = (VipStateListener) context;
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching, because the fragment framework adds the view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_unlock_double_new, container, false);
   }

   public final void updateButtonText() {
      TextView buttonText;
      // The start button reads "subscribed" for VIP users and "CONTINUE" otherwise; this runs
      // after every plan change.
      if (VipStatus.INSTANCE.isVip2()) {
         buttonText = (TextView) findCachedView(R.id.textView13);
         if (buttonText != null) {
            buttonText.setText("subscribed");
         }
      } else {
         buttonText = (TextView) findCachedView(R.id.textView13);
         if (buttonText != null) {
            buttonText.setText("CONTINUE");
         }
      }

      TextView hintText = (TextView) findCachedView(R.id.textView12);
      // textView12 is hidden (8 is GONE) on every call.
      hintText.setVisibility(8);
   }

   @SuppressLint("SetTextI18n")
   public final void updatePlanSelection() {
      // Resets to the default selection before any offer data is read: constraintLayout3 selected,
      // textView18 yellow and textView14 #e1eaff.
      ViewGroup firstPlan = (ConstraintLayout) findCachedView(R.id.constraintLayout2);
      if (firstPlan != null) {
         firstPlan.setSelected(false);
      }

      ViewGroup secondPlan = (ConstraintLayout) findCachedView(R.id.constraintLayout3);
      if (secondPlan != null) {
         secondPlan.setSelected(true);
      }

      TextView secondTitle = (TextView) findCachedView(R.id.textView18);
      if (secondTitle != null) {
         secondTitle.setTextColor(Color.parseColor("#fce30d"));
      }

      TextView firstTitle = (TextView) findCachedView(R.id.textView14);
      if (firstTitle != null) {
         firstTitle.setTextColor(Color.parseColor("#e1eaff"));
      }

      // client.doubleVipOfferList lists the candidate ids in order, and common.offerMap resolves
      // each id to its Offer. Without a client or a list, neither slot is filled and only the
      // button refresh below runs.
      SettingsData settings = ASMRApi.INSTANCE.getNetworkSettings2();
      ClientConfig client = settings.getClient();
      if (client != null) {
         Iterable offerIdList = client.getDoubleVipOfferList();
         if (offerIdList != null) {
            Iterator iterator = offerIdList.iterator();
            Object monthCandidate;
            Object yearCandidate;
            String periodType;
            // find the first offer with a yearly subscription
            do {
               boolean hasNext = iterator.hasNext();
               monthCandidate = null;
               if (!hasNext) {
                  yearCandidate = null;
                  break;
               }
               yearCandidate = iterator.next();
               String candidateId = (String) yearCandidate;
               CommonConfig common = settings.getCommon();
               Map<String, Offer> offerMap;
               Offer offer;
               Subscription plan;
               if (common != null && (offerMap = common.getOfferMap()) != null
                       && (offer = offerMap.get(candidateId)) != null && (plan = offer.getSubscription()) != null) {
                  periodType = plan.getPeriodType();
               } else {
                  periodType = null;
               }
            } while (!Intrinsics.areEqual(periodType, "year"));

            // Example: ids ["a", "b", "c"] with periods month, year and month give yearOfferId
            // "b", which fills slot 1, and then "a" fills slot 0.
            String yearOfferId = (String) yearCandidate;
            if (yearOfferId != null) {
               CommonConfig common = settings.getCommon();
               if (common != null) {
                  Map<String, Offer> offerMap = common.getOfferMap();
                  if (offerMap != null && offerMap.get(yearOfferId) != null) {
                     TextView titleView = (TextView) findCachedView(R.id.textView18);
                     TextView priceView = (TextView) findCachedView(R.id.textView20);
                     // loadOffer must run before showPlan, because its callback is what writes
                     // offerIds[1], which showPlan reads.
                     this.loadOffer(yearOfferId, new YearOfferCapture(yearOfferId, settings, this));
                     this.showPlan(this.offerIds[1], titleView, priceView);
                  }
               }
               // The terms text is rebuilt whenever a yearly id is found, even when that id is not
               // in the offer map.
               this.setupTermsText();
            }

            String otherOfferId;
            OfferSelectAction selectAction;
            if (yearOfferId == null) {
               // Holds the chosen monthly id so it can be left out of the other slot; it stays
               // null when no monthly offer exists.
               Ref.ObjectRef<String> selectedMonthId = new Ref.ObjectRef<>();
               selectedMonthId.element = null;
               // without a yearly offer, take the first monthly one
               for (Object element : offerIdList) {
                  String candidateId = (String) element;
                  CommonConfig common = settings.getCommon();
                  Map<String, Offer> offerMap;
                  Offer offer;
                  Subscription plan;
                  String candidatePeriod;
                  if (common != null && (offerMap = common.getOfferMap()) != null
                          && (offer = offerMap.get(candidateId)) != null && (plan = offer.getSubscription()) != null) {
                     candidatePeriod = plan.getPeriodType();
                  } else {
                     candidatePeriod = null;
                  }
                  if (Intrinsics.areEqual(candidatePeriod, "month")) {
                     monthCandidate = element;
                     break;
                  }
               }

               String monthOfferId = (String) monthCandidate;
               if (monthOfferId != null) {
                  CommonConfig common = settings.getCommon();
                  if (common != null) {
                     Map<String, Offer> offerMap = common.getOfferMap();
                     if (offerMap != null && offerMap.get(monthOfferId) != null) {
                        TextView titleView = (TextView) findCachedView(R.id.textView18);
                        TextView priceView = (TextView) findCachedView(R.id.textView20);
                        this.loadOffer(monthOfferId, new MonthOfferCapture(monthOfferId, selectedMonthId, settings, this));
                        this.showPlan(this.offerIds[1], titleView, priceView);
                     }
                  }
                  selectedMonthId.element = monthOfferId;
                  this.setupTermsText();
               }

               // the first remaining offer fills the other slot
               ArrayList others = new ArrayList<>();
               for (Object element : offerIdList) {
                  // With no monthly id the holder is null, so each non-null id passes and the
                  // list's first entry fills slot 0. Example: ["w", "m"] with periods week and
                  // month puts "m" in slot 1 and "w" in slot 0.
                  if (!Intrinsics.areEqual((String) element, selectedMonthId.element)) {
                     others.add(element);
                  }
               }
               otherOfferId = (String) CollectionsKt.firstOrNull(others);
               if (otherOfferId != null) {
                  TextView titleView = (TextView) findCachedView(R.id.textView14);
                  TextView priceView = (TextView) findCachedView(R.id.textView15);
                  // Kinds 0 and 1 of OfferSelectAction both write slot 0.
                  selectAction = new OfferSelectAction(0, settings, this);
                  this.loadOffer(otherOfferId, selectAction);
                  this.showPlan(this.offerIds[0], titleView, priceView);
               }
            } else {
               ArrayList others = new ArrayList<>();
               for (Object element : offerIdList) {
                  // Every copy of the yearly id is left out, so a duplicate in the list cannot
                  // fill both slots.
                  if (!Intrinsics.areEqual((String) element, yearOfferId)) {
                     others.add(element);
                  }
               }
               otherOfferId = (String) CollectionsKt.firstOrNull(others);
               if (otherOfferId != null) {
                  TextView titleView = (TextView) findCachedView(R.id.textView14);
                  TextView priceView = (TextView) findCachedView(R.id.textView15);
                  selectAction = new OfferSelectAction(1, settings, this);
                  this.loadOffer(otherOfferId, selectAction);
                  this.showPlan(this.offerIds[0], titleView, priceView);
               }
            }
         }
      }

      // The button label is refreshed on every call. When the start button exists, the animation
      // from ActivityHelper.observeLayout is kept in subscription so onDestroyView can cancel it.
      this.updateButtonText();
      if ((ConstraintLayout) findCachedView(R.id.imageView21) != null) {
         ConstraintLayout tryButton = (ConstraintLayout) findCachedView(R.id.imageView21);
         this.subscription = ActivityHelper.observeLayout(tryButton, new Handler());
      }
   }

   /**
    * Looks the id up in common.offerMap, and an absent id does nothing, so the callback never runs
    * and the offerIds slot keeps its earlier value. Otherwise the callback runs first and the free
    * days are stored. Price and period are stored only when priceMap has an entry for the offer's
    * priceId with a non-blank Iap price.
    */
   public final void loadOffer(String offerId, Function1 onOffer) {
      SettingsData settings = ASMRApi.INSTANCE.getNetworkSettings2();
      CommonConfig common = settings.getCommon();
      if (common != null) {
         Map<String, Offer> offerMap = common.getOfferMap();
         if (offerMap != null) {
            Offer offer = offerMap.get(offerId);
            if (offer != null) {
               onOffer.invoke(offer);
               this.offerDurations.put(String.valueOf(offer.getOfferId()), offer.getFreeDays());
               CommonConfig priceConfig = settings.getCommon();
               if (priceConfig != null) {
                  Map<String, OfferPrice> priceMap = priceConfig.getPriceMap();
                  if (priceMap != null) {
                     OfferPrice offerPrice = priceMap.get(offer.getPriceId());
                     if (offerPrice != null) {
                        Iap iap = offerPrice.getIap();
                        if (iap != null) {
                           String price = iap.getPrice();
                           if (price != null && !StringsKt.isBlank(price)) {
                              Subscription plan = offer.getSubscription();
                              String period;
                              // Period label: "month" gives "Month" and "week" gives "Week".
                              // Anything else, a missing subscription included, gives "Year", so
                              // "quarter" would be labelled "Year".
                              if (Intrinsics.areEqual(plan != null ? plan.getPeriodType() : null, "month")) {
                                 period = "Month";
                              } else {
                                 Subscription otherPlan = offer.getSubscription();
                                 period = Intrinsics.areEqual(otherPlan != null ? otherPlan.getPeriodType() : null, "week") ? "Week" : "Year";
                              }

                              // Both maps use String.valueOf of the id, the same key showPlan
                              // builds, so the entries line up.
                              this.offerPrices.put(String.valueOf(offer.getOfferId()), offerPrice.getIap().getPrice());
                              this.offerPeriods.put(String.valueOf(offer.getOfferId()), period);
                              if (offer.getFreeDays() != null) {
                                 Integer duration = offer.getFreeDays();
                                 if (duration != null) {
                                    duration.intValue();
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Shows a loaded plan in its title and price views: the period label ("Year", "Month" or
    * "Week") and the price, both as loadOffer recorded them under the offer's id. A plan without
    * a usable price keeps the layout's texts.
    */
   private void showPlan(String offerId, TextView titleView, TextView priceView) {
      String period = this.offerPeriods.get(String.valueOf(offerId));
      String price = this.offerPrices.get(String.valueOf(offerId));
      if (period != null && titleView != null) {
         titleView.setText(period);
      }
      if (price != null && priceView != null) {
         priceView.setText(price);
      }
   }

   /**
    * Implemented by the host activity; the close action calls it with false before the Unity side
    * closes the VIP screen.
    */
   public interface VipStateListener {
      void onVipStateChanged2(boolean isVip);
   }
}
