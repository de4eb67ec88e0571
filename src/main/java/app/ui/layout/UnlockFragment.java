/*
 * Runs a subscription unlock screen. When the view is created, it plays a bundled raw video,
 * either schedules a delayed guide action or shows the close button, and reads the first
 * single-VIP offer from the network settings into the price, period and trial fields. It then
 * restyles the screen for users who already have VIP. Views are reached through getCachedView,
 * whose id-to-view map is cleared in onDestroyView so a recreated view is never served views from
 * the old one. The other lifecycle callbacks pause, resume and release the player, cancel the
 * start button's spring effect, and bind or drop the host Listener. Volume taps go through
 * VolumeClickListener, which hands VolumeIconUpdate to the player as its completion callback.
 */
package app.ui.layout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.slime.unity.UnityAPI;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.Utils;
import app.ActivityHelper;
import app.api.ASMRApi;
import app.api.ApiExtensionsKt;
import app.api.ClientConfig;
import app.api.CommonConfig;
import app.api.Iap;
import app.api.Offer;
import app.api.OfferPrice;
import app.api.Subscription;
import app.guide.ui.VipManager;
import app.player.VideoPlayer;
import app.vip.status.VipStatus;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.DelayedGuideAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UnlockFragment extends Fragment {

    /**
     * Set only for a Listener context and cleared in onDetach(), so every use must check for null.
     */
    public Listener listener;

    /**
     * True only when the offer carries a non-zero free-day count; while false, the trial text view
     * is hidden.
     */
    public boolean hasFreeTrial;

    /**
     * Free-day count copied from the offer; it stays 0 when there is no trial.
     */
    public int freeDays;

    public SpringAnimation startButtonEffect;

    public VideoPlayer videoPlayer;

    /**
     * Created lazily by getCachedView; keys are boxed view ids.
     */
    public HashMap viewCache;

    /**
     * Becomes "subscribed" for VIP users and is written into textView13; otherwise it stays empty.
     */
    public String statusText = "";

    /**
     * Number of period units per billing cycle; defaults to 1 when the offer gives none.
     */
    public int period = 1;

    /**
     * "Month", "Week" or "Year" once an offer with a price entry is found; empty otherwise.
     */
    public String periodUnit = "";

    /**
     * Price text from the offer's IAP entry, or empty when none is found.
     */
    public String price = "";

    /**
     * Implemented by the host; the close button reports false through it before closing.
     */
    public interface Listener {
        void onVipStateChanged(boolean z);
    }

    public UnlockFragment() {
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // A host that doesn't implement Listener leaves the field null, and the fragment still
        // runs without callbacks.
        if (context instanceof Listener) {
            this.listener = (Listener) context;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getBoolean("param1");
            arguments.getBoolean("param2");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The view is inflated without being attached, because the fragment manager adds the
        // returned view to the container itself.
        return layoutInflater.inflate(R.layout.fragment_unlock_fragment1_new1, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        VideoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            // Any exception from release is swallowed, so fragment teardown always continues.
            try {
                videoPlayer.mediaPlayer.release();
            } catch (Exception unused) {
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the spring from driving a view that is being torn down.
        DynamicAnimation effect = this.startButtonEffect;
        if (effect != null) {
            effect.cancel();
        }
        HashMap hashMap = this.viewCache;
        // Clearing the cache makes the next view's lookups go to findViewById instead of returning
        // detached views.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
        // Dropped so that later close taps can't reach a host the fragment has left.
        this.listener = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        // Pause and resume mirror the fragment's visibility; a null player, before the view
        // exists, is skipped.
        VideoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        VideoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The fragment itself is the lifecycle owner here, so this observer lives for the whole
        // fragment rather than for one view.
        getViewLifecycleOwnerLiveData().observe(this, DoneObserver.instance);
        AssetFileDescriptor openRawResourceFd = getResources().openRawResourceFd(R.raw.asmr_vip_single);
        Application b = Utils.getApp();
        Intrinsics.checkNotNullExpressionValue(b, "Utils.getApp()");
        Intrinsics.checkNotNullExpressionValue(openRawResourceFd, "fd");
        // A recreated view gets a new player, so the earlier view's player is released first.
        if (this.videoPlayer != null) {
            this.videoPlayer.mediaPlayer.release();
        }
        // Stored in the field so the lifecycle callbacks and the volume listener act on this
        // player.
        VideoPlayer videoPlayer = new VideoPlayer(b, openRawResourceFd, false, 4);
        this.videoPlayer = videoPlayer;
        FrameLayout frameLayout = (FrameLayout) getCachedView(R.id.video_container);
        Intrinsics.checkNotNullExpressionValue(frameLayout, "video_container");
        videoPlayer.attachTo(frameLayout, true);
        Activity activity = getActivity();
        Intent intent;
        // Only launches whose intent has isGuide set to true schedule a DelayedGuideAction; every
        // other launch makes the close button imageView181 visible at once.
        if (activity != null && (intent = activity.getIntent()) != null && intent.getBooleanExtra("isGuide", false)) {
            Activity activity2 = getActivity();
            Intent intent2;
            Handler handler;
            DelayedGuideAction guideAction;
            long delay;
            // wanliuType defaults to 1, so an intent without it takes this branch: action type 0
            // after the guide delay. Any other value, such as 2, gives action type 1 after the
            // splash delay.
            if (activity2 != null && (intent2 = activity2.getIntent()) != null
                    && intent2.getIntExtra("wanliuType", 1) == 1) {
                handler = new Handler();
                guideAction = new DelayedGuideAction(0, this);
                delay = VipManager.getGuideDelay();
            } else {
                handler = new Handler();
                guideAction = new DelayedGuideAction(1, this);
                delay = VipManager.getSplashDelay();
            }
            // new Handler() binds to the current thread's looper, which is the main thread because
            // onViewCreated runs there.
            handler.postDelayed(guideAction, delay);
        } else {
            ImageView imageView = (ImageView) getCachedView(R.id.imageView181);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
        ScrollView scrollView = (ScrollView) getCachedView(R.id.scrollview_parent);
        if (scrollView != null) {
            ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // A pre-draw listener runs after layout and before the scroll view is drawn, so
                // its sizes are known by then.
                viewTreeObserver.addOnPreDrawListener(new LayoutAdjuster(this));
            }
        }
        ImageView imageView2 = (ImageView) getCachedView(R.id.imageView181);
        if (imageView2 != null) {
            // Close action: taps while the progress bar is visible do nothing. Otherwise the host
            // is told false, and then UnityAPI.closeVip() runs.
            final class VipCloseAction extends Lambda<Unit> implements Function1<View, Unit> {
                @Override
                public Unit invoke(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    ProgressBar progressBar = (ProgressBar) UnlockFragment.this.getCachedView(R.id.progressBar);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        Listener listener = UnlockFragment.this.listener;
                        if (listener != null) {
                            listener.onVipStateChanged(false);
                        }
                        UnityAPI.closeVip();
                    }
                    return Unit.INSTANCE;
                }

                public VipCloseAction() {
                    super(1);
                }
            }
            ApiExtensionsKt.setDebouncedClickAction$default(imageView2, 0L, new VipCloseAction(), 1);
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) getCachedView(R.id.imageView21);
        if (constraintLayout != null) {
            // The start button gets an action that does nothing; it also carries the spring effect
            // and is made unclickable for VIP users.
            ApiExtensionsKt.setDebouncedClickAction$default(constraintLayout, 0L, NoOpViewAction.INSTANCE, 1);
        }
        // A missing client config, an empty offer list or an unknown offer id leaves every field
        // at its default. A missing price entry skips only the period and price fields; the
        // free-day check still runs.
        ASMRApi api = ASMRApi.INSTANCE;
        ClientConfig clientConfig = api.getNetworkSettings2().getClientConfig();
        if (clientConfig != null) {
            List<String> singleVipOfferList = clientConfig.getSingleVipOfferList();
            if (singleVipOfferList != null) {
                // getOrNull returns null for an empty list instead of throwing, so only the first
                // id is ever used.
                String offerId = CollectionsKt.getOrNull(singleVipOfferList, 0);
                if (offerId != null) {
                    CommonConfig commonConfig = api.getNetworkSettings2().getCommonConfig();
                    if (commonConfig != null) {
                        Map<String, Offer> offerMap = commonConfig.getOfferMap();
                        if (offerMap != null) {
                            Offer offer = offerMap.get(offerId);
                            if (offer != null) {
                                CommonConfig commonConfig2 = api.getNetworkSettings2().getCommonConfig();
                                if (commonConfig2 != null) {
                                    Map<String, OfferPrice> priceMap = commonConfig2.getPriceMap();
                                    if (priceMap != null) {
                                        OfferPrice offerPrice = priceMap.get(offer.getPriceId());
                                        if (offerPrice != null) {
                                            Subscription subscription = offer.getSubscription();
                                            String str;
                                            // A periodType of "month" gives Month and "week" gives
                                            // Week. Anything else, including a null subscription
                                            // or type, gives Year.
                                            if (Intrinsics.areEqual(subscription != null ? subscription.getPeriodType() : null, "month")) {
                                                str = "Month";
                                            } else {
                                                Subscription subscription2 = offer.getSubscription();
                                                str = Intrinsics.areEqual(subscription2 != null ? subscription2.getPeriodType() : null, "week") ? "Week" : "Year";
                                            }
                                            this.periodUnit = str;
                                            Subscription subscription3 = offer.getSubscription();
                                            Integer periodValue;
                                            int periodCount;
                                            // A null subscription or period falls back to 1; for
                                            // example, a "week" offer without a period reads as 1
                                            // Week.
                                            if (subscription3 != null && (periodValue = subscription3.getPeriod()) != null) {
                                                periodCount = periodValue;
                                            } else {
                                                periodCount = 1;
                                            }
                                            this.period = periodCount;
                                            Iap iap = offerPrice.getIap();
                                            String price;
                                            if (iap == null || (price = iap.getPrice()) == null) {
                                                price = "";
                                            }
                                            this.price = price;
                                        }
                                    }
                                }
                                // Zero counts as no trial. With 3 free days, freeDays becomes 3
                                // and hasFreeTrial becomes true; with 0, both keep their previous
                                // values.
                                if (offer.getFreeDays() != null) {
                                    Integer freeDays = offer.getFreeDays();
                                    if (freeDays == null || freeDays.intValue() != 0) {
                                        this.freeDays = offer.getFreeDays();
                                        this.hasFreeTrial = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!this.hasFreeTrial) {
            TextView textView = (TextView) getCachedView(R.id.textView12);
            if (textView != null) {
                // 8 is View.GONE, so the trial text also gives up its layout space.
                textView.setVisibility(8);
            }
        }
        VipStatus vipStatus = VipStatus.INSTANCE;
        if (vipStatus.isVip2()) {
            this.statusText = "subscribed";
            TextView textView2 = (TextView) getCachedView(R.id.textView13);
            if (textView2 != null) {
                textView2.setText(this.statusText);
            }
        }
        // Each setFontSize, setBold or setClickSpan call styles the piece appended just before it,
        // and create() writes the combined text into bottom_text.
        SpanUtils spanTextBuilder = SpanUtils.with((TextView) getCachedView(R.id.bottom_text));
        spanTextBuilder.append("By tapping Start, your payment will be charged to your Google Play account, and your subscription will automatically renew for the same package length at the same price until you cancel in settings in the Google Play store. By tapping Start, you agree to our");
        spanTextBuilder.setFontSize(SizeUtils.sp2px(11.0f));
        spanTextBuilder.append(" Terms of Use ");
        spanTextBuilder.setFontSize(SizeUtils.sp2px(13.0f));
        spanTextBuilder.setBold();
        // Only the two bold link pieces get click spans; the long notice and the separator are
        // plain text.
        spanTextBuilder.setClickSpan(new TermsSpan(this));
        spanTextBuilder.append("|");
        spanTextBuilder.setFontSize(SizeUtils.sp2px(13.0f));
        spanTextBuilder.append(" Privacy Policy.");
        spanTextBuilder.setFontSize(SizeUtils.sp2px(13.0f));
        spanTextBuilder.setBold();
        spanTextBuilder.setClickSpan(new PrivacySpan(this));
        spanTextBuilder.create();
        TextView textView3 = (TextView) getCachedView(R.id.bottom_text);
        Intrinsics.checkNotNullExpressionValue(textView3, "bottom_text");
        // Without LinkMovementMethod, the click spans in bottom_text would not react to taps.
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
        // This second VIP pass overrides the lowercase text set above: textView13 ends up showing
        // "SUBSCRIBED" in white at about half opacity (alpha 0x88).
        if (vipStatus.isVip2()) {
            ImageView imageView3 = (ImageView) getCachedView(R.id.imageView212);
            if (imageView3 != null) {
                imageView3.setImageResource(R.mipmap.but_vip_try_yellow_p);
            }
            TextView textView4 = (TextView) getCachedView(R.id.textView13);
            if (textView4 != null) {
                String upperCase = "subscribed".toUpperCase();
                textView4.setText(upperCase);
            }
            ImageView imageView4 = (ImageView) getCachedView(R.id.imageView17);
            if (imageView4 != null) {
                imageView4.setVisibility(8);
            }
            TextView textView5 = (TextView) getCachedView(R.id.textView13);
            if (textView5 != null) {
                textView5.setTextColor(Color.parseColor("#88ffffff"));
            }
            ConstraintLayout constraintLayout2 = (ConstraintLayout) getCachedView(R.id.imageView21);
            if (constraintLayout2 != null) {
                // VIP users can no longer tap the start button, although its spring effect below
                // still starts.
                constraintLayout2.setClickable(false);
            }
        }
        // The effect is started only when the start button exists in the layout; otherwise the
        // field stays null and onDestroyView skips cancelling it.
        if (((ConstraintLayout) getCachedView(R.id.imageView21)) != null) {
            ConstraintLayout constraintLayout3 = (ConstraintLayout) getCachedView(R.id.imageView21);
            Intrinsics.checkNotNullExpressionValue(constraintLayout3, "imageView21");
            // Kept so onDestroyView() can stop the effect when the view goes away.
            this.startButtonEffect = ActivityHelper.startEffect(constraintLayout3, new Handler());
        }
        ImageView imageView5 = (ImageView) getCachedView(R.id.is_play_volume);
        if (imageView5 != null) {
            // One listener object serves every tap, reading the fragment's current player on each
            // click.
            imageView5.setOnClickListener(new VolumeClickListener(this));
        }
    }

    // Looks up views in the fragment's view once and keeps them by id.
    public View getCachedView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i2);
        // Returns null when the fragment has no view yet. A null findViewById result is stored,
        // but since it reads back as null, the lookup is simply repeated on the next call.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            this.viewCache.put(i2, view);
        }
        return view;
    }

    /** getCachedView under the name the delayed runnables call. */
    public View findCachedViewById(int id) {
        return getCachedView(id);
    }

    // Toggles the video sound and updates the volume icon once the player has switched.
    static final class VolumeClickListener implements View.OnClickListener {
        final UnlockFragment fragment;

        VolumeClickListener(UnlockFragment fragment) {
            this.fragment = fragment;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            VideoPlayer videoPlayer = fragment.videoPlayer;
            // The current sound state picks the direction: sound on mutes with icon type 0, and
            // otherwise it unmutes with type 1. A null player makes the tap do nothing.
            if (videoPlayer != null && videoPlayer.isSoundOn()) {
                videoPlayer.mute(new VolumeIconUpdate(0, this));
            } else if (videoPlayer != null) {
                videoPlayer.unmute(new VolumeIconUpdate(1, this));
            }
        }
    }
}
