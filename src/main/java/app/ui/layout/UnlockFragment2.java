/*
 * Shows a single-offer VIP unlock screen: it plays a bundled video in a container, wires a close
 * button and a subscribe area, and fills offer fields from the remote configuration. The fragment
 * lifecycle drives the shared state: onAttach takes the host as CloseListener and onDetach drops
 * it, onViewCreated builds the player and the looping button animation, onPause and onResume pause
 * and resume the player, onDestroyView cancels the animation and empties the view cache, and
 * onDestroy releases the media player. Every view lookup here goes through a per-fragment
 * id-to-view cache.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.slime.unity.UnityAPI;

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

import unnamed.ImageHideRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UnlockFragment2 extends Fragment {
    public VideoPlayer videoPlayer;
    /**
     * Looping spring animation started on the subscribe layout for non-VIP users, kept so
     * onDestroyView can cancel it.
     */
    public SpringAnimation bannerAd;
    public UnlockFragment2.CloseListener closeListener;
    /**
     * Maps view ids to views of the current hierarchy; it is created on first lookup and emptied
     * in onDestroyView so a recreated view never gets views of the destroyed one.
     */
    public HashMap $_findViewCache;
    /**
     * Filled from the offer config in onViewCreated; without a matching price entry periodCount
     * stays 1 and periodUnit and productId stay empty, and freeDays stays 0 unless the offer gives
     * a non-zero value.
     */
    public int freeDays;
    public int periodCount = 1;
    public String periodUnit = "";
    /**
     * Holds the IAP price string of the offer, not an id, or empty when no price is given.
     */
    public String productId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // Both flags are read but their values are discarded, so the arguments do not change
            // behaviour.
            args.getBoolean("param1");
            args.getBoolean("param2");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPlayer player = this.videoPlayer;
        if (player != null) {
            try {
                // Any exception from release is swallowed so a failed release does not interrupt
                // destruction.
                player.mediaPlayer.release();
            } catch (Exception ignored) {
                ;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animation drives a view of the hierarchy being destroyed, so it is stopped here.
        DynamicAnimation animation = this.bannerAd;
        if (animation != null) {
            animation.cancel();
        }

        if (this.$_findViewCache != null) {
            this.$_findViewCache.clear();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a close click arriving after detach reaches no stale host.
        this.closeListener = (UnlockFragment2.CloseListener)null;
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Observes the view lifecycle owner with an observer that ignores every value.
        this.getViewLifecycleOwnerLiveData().observe(this, ReadyObserver.instance);
        ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar0);
        // 8 is View.GONE; the close click handler below only acts while the progress bar is not
        // visible.
        progressBar.setVisibility(8);
        // The bundled video is opened as a raw-resource file descriptor for the player.
        AssetFileDescriptor fd = this.getResources().openRawResourceFd(R.raw.asmr_vip_single);
        Application application = Utils.getApp();
        // A recreated view gets a new player, so the earlier view's player is released first.
        if (this.videoPlayer != null) {
            this.videoPlayer.mediaPlayer.release();
        }
        this.videoPlayer = new VideoPlayer(application, fd, false, 4);
        VideoPlayer player = this.videoPlayer;
        FrameLayout container = (FrameLayout)this.findCachedView(R.id.video_container);
        player.attachTo(container, true);
        Activity activity = this.getActivity();
        Intent intent;
        // When the activity was started with isGuide true, the close button is left to a delayed
        // ImageHideRunnable: a missing wanliuType counts as 1 and selects argument 0 with the
        // guide delay, any other value selects argument 1 with the splash delay. Without the flag
        // the close button is shown at once, 0 being View.VISIBLE.
        if (activity != null && (intent = activity.getIntent()) != null && intent.getBooleanExtra("isGuide", false)) {
            Activity guideActivity = this.getActivity();
            Intent guideIntent;
            if (guideActivity != null && (guideIntent = guideActivity.getIntent()) != null
                    && guideIntent.getIntExtra("wanliuType", 1) == 1) {
                (new Handler()).postDelayed((Runnable)(new ImageHideRunnable(0, this)), VipManager.getGuideDelay());
            } else {
                (new Handler()).postDelayed((Runnable)(new ImageHideRunnable(1, this)), VipManager.getSplashDelay());
            }
        } else {
            ImageView closeView = (ImageView)this.findCachedView(R.id.imageView18);
            if (closeView != null) {
                closeView.setVisibility(0);
            }
        }

        // Looked up again; the cache returns the same instance as above.
        ImageView closeView = (ImageView)this.findCachedView(R.id.imageView18);
        if (closeView != null) {
            Function1 onCloseClick = new Function1() {
                    @Override
                    public Object invoke(Object clicked) {
                        this.invoke((View)clicked);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(@NonNull View it) {
                        ProgressBar progress = (ProgressBar)UnlockFragment2.this.findCachedView(R.id.progressBar0);
                        // 0 is View.VISIBLE, so closing is blocked while the progress bar shows;
                        // with it hidden above, a click tells the host onClose(false) and then
                        // calls UnityAPI.closeVip, even when no listener is attached.
                        if (progress.getVisibility() != 0) {
                            CloseListener listener = UnlockFragment2.this.closeListener;
                            if (listener != null) {
                                listener.onClose(false);
                            }

                            UnityAPI.closeVip();
                        }

                    }
                };
            ApiExtensionsKt.setOnClick(closeView, 0L, onCloseClick, 1);
        }

        ConstraintLayout subscribeView = (ConstraintLayout)this.findCachedView(R.id.imageView21);
        if (subscribeView != null) {
            // The subscribe area gets a click handler that does nothing.
            ApiExtensionsKt.setOnClick((View)subscribeView, 0L, NoOpClickListener.instance, 1);
        }

        // Read period and price of the first single VIP offer from the remote config.
        ClientConfig cfg = ASMRApi.INSTANCE.getNetworkSettings2().getClientConfig();
        // Each step of this lookup stops on null, leaving the fields at their defaults.
        if (cfg != null) {
            List<String> vipList = cfg.getSingleVipOfferList();
            if (vipList != null) {
                // Only the first id in the list is used; an empty list yields null and skips the
                // rest.
                String offerId = CollectionsKt.getOrNull(vipList, 0);
                if (offerId != null) {
                    CommonConfig commonConfig = ASMRApi.INSTANCE.getNetworkSettings2().getCommonConfig();
                    if (commonConfig != null) {
                        Map<String, Offer> offerMap = commonConfig.getOfferMap();
                        if (offerMap != null) {
                            Offer offer = offerMap.get(offerId);
                            if (offer != null) {
                                commonConfig = ASMRApi.INSTANCE.getNetworkSettings2().getCommonConfig();
                                if (commonConfig != null) {
                                    Map<String, OfferPrice> priceMap = commonConfig.getPriceMap();
                                    if (priceMap != null) {
                                        OfferPrice offerPrice = priceMap.get(offer.getPriceId());
                                        if (offerPrice != null) {
                                            Subscription subscription = offer.getSubscription();
                                            // Maps the period type: month gives Month, week gives
                                            // Week, and any other value, or no subscription at
                                            // all, gives Year.
                                            if (Intrinsics.areEqual(subscription != null ? subscription.getPeriodType() : null, "month")) {
                                                periodUnit = "Month";
                                            } else {
                                                subscription = offer.getSubscription();
                                                periodUnit = Intrinsics.areEqual(subscription != null ? subscription.getPeriodType() : null, "week") ? "Week" : "Year";
                                            }
                                            // A missing period keeps the count at 1; a period of 3
                                            // with type week reads as 3 Week.
                                            int count = 1;
                                            subscription = offer.getSubscription();
                                            if (subscription != null) {
                                                Integer period = subscription.getPeriod();
                                                if (period != null) {
                                                    count = period;
                                                }
                                            }
                                            periodCount = count;
                                            Iap iap = offerPrice.getIap();
                                            String price;
                                            // A missing IAP or price stores an empty string.
                                            if (iap == null || (price = iap.getPrice()) == null) {
                                                price = "";
                                            }
                                            productId = price;
                                        }
                                    }
                                }

                                // Free days are read whenever the offer exists, even without a
                                // price entry; 7 sets freeDays to 7, while 0 leaves it unchanged.
                                if (offer.getFreeDays() != null) {
                                    Integer days = offer.getFreeDays();
                                    if (days == null || days != 0) {
                                        freeDays = offer.getFreeDays();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // VIP users get a restyled, non-clickable subscribe button with a semi-transparent
        // subscribed label and no icon; others get a looping animation on the subscribe layout.
        if (VipStatus.isVip2()) {
            ImageView buttonView = (ImageView)this.findCachedView(R.id.imageView212);
            if (buttonView != null) {
                buttonView.setBackgroundResource(R.mipmap.but_vip_thr_red_p);
            }

            TextView subscribedText = (TextView)this.findCachedView(R.id.textView13);
            if (subscribedText != null) {
                subscribedText.setText((CharSequence)"subscribed");
            }

            ImageView iconView = (ImageView)this.findCachedView(R.id.imageView17);
            if (iconView != null) {
                iconView.setVisibility(8);
            }

            TextView subscribedLabel = (TextView)this.findCachedView(R.id.textView13);
            if (subscribedLabel != null) {
                // White at alpha 0x88, about half opacity.
                subscribedLabel.setTextColor(Color.parseColor("#88ffffff"));
            }

            ConstraintLayout subscribeLayout = (ConstraintLayout)this.findCachedView(R.id.imageView21);
            if (subscribeLayout != null) {
                subscribeLayout.setClickable(false);
            }
        } else if ((ConstraintLayout)this.findCachedView(R.id.imageView21) != null) {
            ConstraintLayout buttonLayout = (ConstraintLayout)this.findCachedView(R.id.imageView21);
            // Stored so onDestroyView can cancel the loop.
            this.bannerAd = ActivityHelper.startLoop(buttonLayout, new Handler());
        }

    }

    /**
     * Returns the view with this id from the current fragment view and caches it; before the view
     * exists or after it is destroyed getView is null and so is the result. A null from
     * findViewById is cached too, but since get then returns null the next call searches again.
     */
    public View findCachedView(int id) {
        if (this.$_findViewCache == null) {
            this.$_findViewCache = new HashMap();
        }

        View view = (View)this.$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.$_findViewCache.put(id, view);
        }

        return view;
    }

    /** findCachedView under the name the delayed runnables call. */
    public View findCachedViewById(int id) {
        return findCachedView(id);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host context that implements CloseListener becomes the listener; otherwise the
        // field keeps its value.
        if (context instanceof UnlockFragment2.CloseListener) {
            this.closeListener = (UnlockFragment2.CloseListener)context;
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_unlock_fragment2, container, false);
    }

    /**
     * Host callback for the close button; this fragment passes false.
     */
    public interface CloseListener {
        void onClose(boolean closed);
    }
}
