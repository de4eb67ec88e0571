/*
 * Builds a retention screen shown inside RetryVipActivity. onCreateView inflates the layout.
 * onViewCreated wires a close button that finishes the host with an OK result, styles a three-part
 * subtitle, adds one row per feature string to a list container, reads offer settings from ASMRApi
 * and starts a spring animation on the try-for-free button. Views are fetched through
 * findCachedViewById; its map and the animation are both released in onDestroyView, so cached
 * views are only valid between onCreateView and onDestroyView of the same view hierarchy.
 */
package app.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ActivityHelper;
import app.api.ApiExtensionsKt;
import app.api.ASMRApi;
import app.api.ClientConfig;
import app.api.CommonConfig;
import app.api.Offer;
import app.api.OfferPrice;
import app.api.Subscription;

import com.belbelor.slime.unity.common.vip.RetryVipActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.res.ResourcesCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.fragment.app.FragmentActivity;

public final class AreYouSureFragment extends Fragment {
    // Child views already looked up, keyed by id.
    public HashMap viewCache;
    /**
     * Kept so that the button animation started at the end of view setup can be stopped in onDestroyView().
     */
    public SpringAnimation tryForFreeAnimation;

    /**
     * Cancelling stops the spring from driving views of the hierarchy being torn down. The field
     * keeps the cancelled instance until the next onViewCreated replaces it. Clearing the cache
     * matters because a recreated view holds new View objects, and stale entries would still point
     * at the detached ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DynamicAnimation animation = this.tryForFreeAnimation;
        if (animation != null) {
            animation.cancel();
        }
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The observer receives the view lifecycle owner and ignores it. It is bound to the
        // fragment's own lifecycle, not the view's.
        getViewLifecycleOwnerLiveData().observe(this, NoOpConsumer.INSTANCE);
        ImageView imageView = (ImageView) findCachedViewById(R.id.iv_close);
        // checkNotNullExpressionValue throws if the layout has no iv_close, so a missing id fails
        // during setup rather than on the first tap.
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_close");
        // Closes the hosting retry screen with RESULT_OK.
        class CloseClick extends Lambda<Unit> implements Function1<View, Unit> {

            public CloseClick() {
                super(1);
            }

            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                FragmentActivity host = AreYouSureFragment.this.getActivity();
                // Any host that is not a RetryVipActivity yields null here, as does a null host
                // when the fragment is detached, and the tap then does nothing.
                Activity activity = (RetryVipActivity) (!(host instanceof RetryVipActivity) ? null : host);
                if (activity != null) {
                    // -1 is Activity.RESULT_OK; the empty Intent carries no extras.
                    activity.setResult(-1, new Intent());
                    activity.finish();
                    // Called after finish() to replace the exit transition. The 0 gives the screen
                    // underneath no enter animation, while this one leaves with anim_bottom_out.
                    activity.overridePendingTransition(0, R.anim.anim_bottom_out);
                }
                return Unit.INSTANCE;
            }
        }
        ApiExtensionsKt.setDebouncedClickAction(imageView, 0L, new CloseClick(), 1);
        TextView textView = (TextView) findCachedViewById(R.id.tv_sub_title);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_sub_title");

        // In SpanUtils, each append() closes the previous segment, and the setters that follow
        // style the text just appended. So "Hurry , only" takes the first color, " 1 hour left"
        // the second and ". 3 days free trial offer" the third, all in the bold font at 12 dp.
        // create() then applies the last segment and returns the styled text.
        SpanUtils spanTextBuilder = new SpanUtils();
        spanTextBuilder.append("Hurry , only");

        Context context = getContext();
        // getContext() is null once the fragment is detached; checkNotNull then throws instead of
        // passing null to the font loader.
        Intrinsics.checkNotNull(context);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.sf_compact_rounded_bold);
        Intrinsics.checkNotNull(typeface);

        spanTextBuilder.setTypeface(typeface);
        // Opaque ARGB literal. The middle segment uses a different color, so it stands out between
        // the two segments that share this one.
        spanTextBuilder.setForegroundColor(0xFFE9D0FF);
        // The 12 dp size is converted to pixels for the current screen density, so the text does
        // not follow the user's font scale.
        spanTextBuilder.setFontSize(SizeUtils.dp2px(12.0f));
        spanTextBuilder.append(" 1 hour left");

        Context context2 = getContext();
        Intrinsics.checkNotNull(context2);
        Typeface typeface2 = ResourcesCompat.getFont(context2, R.font.sf_compact_rounded_bold);
        Intrinsics.checkNotNull(typeface2);
        spanTextBuilder.setTypeface(typeface2);
        spanTextBuilder.setForegroundColor(0xFFFAE841);
        spanTextBuilder.setFontSize(SizeUtils.dp2px(12.0f));
        spanTextBuilder.append(". 3 days free trial offer");
        Context context3 = getContext();
        Intrinsics.checkNotNull(context3);
        Typeface typeface3 = ResourcesCompat.getFont(context3, R.font.sf_compact_rounded_bold);
        Intrinsics.checkNotNull(typeface3);
        spanTextBuilder.setTypeface(typeface3);
        spanTextBuilder.setForegroundColor(0xFFE9D0FF);
        spanTextBuilder.setFontSize(SizeUtils.dp2px(12.0f));
        textView.setText(spanTextBuilder.create());

        ImageView imageView2 = (ImageView) findCachedViewById(R.id.iv_try_for_free2);
        Intrinsics.checkNotNullExpressionValue(imageView2, "iv_try_for_free2");
        ApiExtensionsKt.setDebouncedClickAction(imageView2, 0L, AreYouSureNoOpClick.INSTANCE, 1);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows are added in list order, so the first string appears at the top of ll_content; six
        // strings give six rows.
        for (String feature : Arrays.asList("No Charge Cancel Anytime", "Unlimited Slimes & Triggers", "Customize Unique Slimes", "Auto Play", "Save Live Slimes as Wallpaper", "No Ads at All")) {
            // The container is passed as parent only so the row's layout params are resolved
            // against a LinearLayout. attachToRoot is false because addView below attaches the
            // row, and attaching it twice would throw.
            View itemView = inflater.inflate(R.layout.item_are_u_sure, (LinearLayout) findCachedViewById(R.id.ll_content), false);
            View label = itemView.findViewById(R.id.tv);
            // The row layout must contain a view with id tv, otherwise this check throws.
            Intrinsics.checkNotNullExpressionValue(label, "view.findViewById<TextView>(R.id.tv)");
            ((TextView) label).setText(feature);
            ((LinearLayout) findCachedViewById(R.id.ll_content)).addView(itemView);
        }

        // Reads the settings of the first offer; the values are not used here.
        ASMRApi api = ASMRApi.INSTANCE;
        ClientConfig clientConfig = api.getNetworkSettings2().getClientConfig();
        if (clientConfig != null) {
            List<String> offerIds = clientConfig.getOfferIds();
            if (offerIds != null) {
                // getOrNull returns null for an empty list, so an empty offer id list ends the
                // lookup here without an exception.
                String offerId = (String) CollectionsKt.getOrNull(offerIds, 0);
                if (offerId != null) {
                    CommonConfig commonConfig = api.getNetworkSettings2().getCommonConfig();
                    if (commonConfig != null) {
                        Map<String, Offer> offers = commonConfig.getOffers();
                        if (offers != null) {
                            Offer offer = offers.get(offerId);
                            if (offer != null) {
                                CommonConfig priceConfig = api.getNetworkSettings2().getCommonConfig();
                                if (priceConfig != null) {
                                    Map<String, OfferPrice> offerPrices = priceConfig.getOfferPrices();
                                    if (offerPrices != null) {
                                        // The price is looked up by the offer's priceKey, not by
                                        // the offer id, so several offers can share one price
                                        // entry.
                                        OfferPrice offerPrice = offerPrices.get(offer.getPriceKey());
                                        if (offerPrice != null) {
                                            Subscription subscription = offer.getSubscription();
                                            if (!Intrinsics.areEqual(subscription != null ? subscription.getPeriodType() : null, "month")) {
                                                Subscription weekSubscription = offer.getSubscription();
                                                Intrinsics.areEqual(weekSubscription != null ? weekSubscription.getPeriodType() : null, "week");
                                            }
                                            Subscription periodSubscription = offer.getSubscription();
                                            if (periodSubscription != null) {
                                                Integer periodCount = periodSubscription.getPeriodCount();
                                                if (periodCount != null) {
                                                    periodCount.intValue();
                                                }
                                            }
                                            offerPrice.getPrice();
                                        }
                                    }
                                }
                                if (offer.getTrialDays() != null) {
                                    Integer trialDays = offer.getTrialDays();
                                    if (trialDays == null || trialDays.intValue() != 0) {
                                        offer.getTrialDays().intValue();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The cast requires iv_try_for_free to be a ConstraintLayout in this layout.
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedViewById(R.id.iv_try_for_free);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "iv_try_for_free");
        // The returned SpringAnimation is stored so onDestroyView can cancel it. new Handler()
        // binds to the calling thread's looper, which is the main thread because onViewCreated
        // runs there.
        this.tryForFreeAnimation = ActivityHelper.startButtonAnimation(constraintLayout, new Handler());
    }

    /**
     * Looks a child view up once and keeps it in viewCache, keyed by its boxed id. Returns null
     * without caching when there is no view yet or it was destroyed. A lookup that finds nothing
     * stores null, which reads back as a miss, so it is retried on the next call. Example: the
     * feature loop calls this twice per row for ll_content, so six rows make twelve calls, but
     * only the first searches the hierarchy.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            // Created lazily, so onDestroyView has nothing to clear if no lookup ever ran.
            this.viewCache = new HashMap();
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

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot must be false in onCreateView, because the fragment manager adds the
        // returned view to the container itself.
        return layoutInflater.inflate(R.layout.fragment_vip_are_you_sure, viewGroup, false);
    }
}
