/*
 * Builds a subscription offer screen hosted by RetryVipActivity. onViewCreated styles a
 * promotional paragraph and turns vip_des into a dismiss link whose wording depends on
 * VipManager.shouldStartWithoutVip(). It then reads offer settings from ASMRApi and fills
 * bottom_text with a renewal notice holding two tappable links, handled by TermsOfUseSpan and
 * PrivacyPolicySpan. Views come from findCachedViewById, whose cache lasts from the first lookup
 * until onDestroyView clears it, so lookups are only valid while the fragment has a view.
 */
package app.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.ApiExtensionsKt;
import app.api.ASMRApi;
import app.api.ClientConfig;
import app.api.CommonConfig;
import app.api.Offer;
import app.api.OfferPrice;
import app.api.Subscription;

import app.guide.ui.VipManager;

import com.belbelor.slime.unity.common.vip.RetryVipActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

public final class NoChargeFragment extends Fragment {
    // Child views already looked up, keyed by id.
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to views of the destroyed hierarchy; without this, a recreated view
        // would be served the old, detached objects.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The observer receives the view lifecycle owner and ignores it.
        getViewLifecycleOwnerLiveData().observe(this, NoOpResultConsumer.INSTANCE);
        ImageView imageView = (ImageView) findCachedViewById(R.id.iv_try_for_free);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_try_for_free");
        ApiExtensionsKt.setDebouncedClickAction(imageView, 0L, NoChargeNoOpClick.INSTANCE, 1);

        TextView textView = (TextView) findCachedViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_content");
        // The same SpanUtils rule applies: the setters after each append style the text just
        // appended. The opening sentence gets the medium font, " 200 unique slimes " the bold font
        // with its own color, and "and materials." the medium font again, all at 16 dp.
        SpanUtils spanTextBuilder = new SpanUtils();
        spanTextBuilder.append("Hurry, only 1 hour left, the free offer for new users. Get access to more than");


        Context context = getContext();
        // Throws if the fragment is detached, because getContext() then returns null.
        Intrinsics.checkNotNull(context);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.sf_compact_rounded_medium);
        Intrinsics.checkNotNull(typeface);

        spanTextBuilder.setTypeface(typeface);
        spanTextBuilder.setForegroundColor(0xFFE3E0DE);
        spanTextBuilder.setFontSize(SizeUtils.dp2px(16.0f));
        spanTextBuilder.append(" 200 unique slimes ");
        Context context2 = getContext();
        Intrinsics.checkNotNull(context2);
        Typeface typeface2 = ResourcesCompat.getFont(context2, R.font.sf_compact_rounded_bold);
        Intrinsics.checkNotNull(typeface2);
        spanTextBuilder.setTypeface(typeface2);
        spanTextBuilder.setForegroundColor(0xFFFAE841);
        spanTextBuilder.setFontSize(SizeUtils.dp2px(16.0f));
        spanTextBuilder.append("and materials.");

        Context context3 = getContext();
        Intrinsics.checkNotNull(context3);

        Typeface typeface3 = ResourcesCompat.getFont(context3, R.font.sf_compact_rounded_medium);
        Intrinsics.checkNotNull(typeface3);
        spanTextBuilder.setTypeface(typeface3);
        spanTextBuilder.setForegroundColor(0xFFE3E0DE);
        spanTextBuilder.setFontSize(SizeUtils.dp2px(16.0f));
        textView.setText(spanTextBuilder.create());

        TextView textView2 = (TextView) findCachedViewById(R.id.vip_des);
        Intrinsics.checkNotNullExpressionValue(textView2, "vip_des");
        // Closes the hosting retry screen with RESULT_OK.
        class VipClick extends Lambda<Unit> implements Function1<View, Unit> {

            public VipClick() {
                super(1);
            }

            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                FragmentActivity host = NoChargeFragment.this.getActivity();
                // A host that is not a RetryVipActivity, or a null host after detaching, makes the
                // tap do nothing.
                Activity activity = (RetryVipActivity) (!(host instanceof RetryVipActivity) ? null : host);
                if (activity != null) {
                    // -1 is Activity.RESULT_OK.
                    activity.setResult(-1, new Intent());
                    activity.finish();
                    // Runs after finish() so the exit uses anim_bottom_out and the screen
                    // underneath gets no enter animation.
                    activity.overridePendingTransition(0, R.anim.anim_bottom_out);
                }
                return Unit.INSTANCE;
            }
        }
        // The handler is set before the text below. Both act on the same view, because the second
        // vip_des lookup returns the cached instance.
        ApiExtensionsKt.setDebouncedClickAction(textView2, 0L, new VipClick(), 1);


        // Chooses the wording. When true, "Continue with the" is followed by an underlined bold "
        // limited version" at 14 dp; when false, a bold "Not Now" appears at 19 dp. The click
        // action is the same either way.
        boolean showLimitedVersion = VipManager.shouldStartWithoutVip();
        TextView textView3 = (TextView) findCachedViewById(R.id.vip_des);
        Intrinsics.checkNotNullExpressionValue(textView3, "vip_des");
        SpanUtils spanTextBuilder2;
        if (showLimitedVersion) {
            spanTextBuilder2 = new SpanUtils();
            spanTextBuilder2.append("Continue with the");
            Context context4 = getContext();
            Intrinsics.checkNotNull(context4);
            Typeface typeface4 = ResourcesCompat.getFont(context4, R.font.sf_compact_rounded_medium);
            Intrinsics.checkNotNull(typeface4);

            spanTextBuilder2.setTypeface(typeface4);
            spanTextBuilder2.setForegroundColor(0xFF9A938F);
            spanTextBuilder2.setFontSize(SizeUtils.dp2px(14.0f));
            spanTextBuilder2.append(" limited version");
            Context context5 = getContext();
            Intrinsics.checkNotNull(context5);

            Typeface typeface5 = ResourcesCompat.getFont(context5, R.font.sf_compact_rounded_bold);
            Intrinsics.checkNotNull(typeface5);
            spanTextBuilder2.setTypeface(typeface5);
            spanTextBuilder2.setForegroundColor(0xFF9A938F);
            spanTextBuilder2.setFontSize(SizeUtils.dp2px(14.0f));
            // The underline applies only to " limited version", the last segment appended, not to
            // "Continue with the".
            spanTextBuilder2.setUnderline();
        } else {
            spanTextBuilder2 = new SpanUtils();
            spanTextBuilder2.append("Not Now");
            Context context4 = getContext();
            Intrinsics.checkNotNull(context4);
            Typeface typeface4 = ResourcesCompat.getFont(context4, R.font.sf_compact_rounded_bold);
            Intrinsics.checkNotNull(typeface4);
            spanTextBuilder2.setTypeface(typeface4);
            spanTextBuilder2.setForegroundColor(0xFF9A938F);
            spanTextBuilder2.setFontSize(SizeUtils.dp2px(19.0f));
        }
        textView3.setText(spanTextBuilder2.create());

        // Reads the settings of the first offer; the values are not used here.
        ASMRApi api = ASMRApi.INSTANCE;
        ClientConfig clientConfig = api.getNetworkSettings2().getClientConfig();
        if (clientConfig != null) {
            List<String> offerIds = clientConfig.getOfferIds();
            if (offerIds != null) {
                // An empty offer id list gives null here and skips the rest of the lookup.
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
                                        // The price is keyed by the offer's priceKey, not by the
                                        // offer id.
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

        // SpanUtils.with binds the builder to bottom_text, so create() below writes the styled
        // text into that view and its return value is not needed.
        SpanUtils spanTextBuilder3 = SpanUtils.with((TextView) findCachedViewById(R.id.bottom_text));
        spanTextBuilder3.append("By tapping Start, your payment will be charged to your Google Play account, and your subscription will automatically renew for the same package length at the same price until you cancel in settings in the Google Play store. By tapping Start, you agree to our");

        // sp2px, unlike the dp2px sizes above, scales with the user's font size setting. The
        // notice is 11 sp and the links are 13 sp.
        spanTextBuilder3.setFontSize(SizeUtils.sp2px(11.0f));
        spanTextBuilder3.append(" Terms of Use ");
        spanTextBuilder3.setFontSize(SizeUtils.sp2px(13.0f));
        spanTextBuilder3.setBold();
        // A tap on " Terms of Use " goes to TermsOfUseSpan, which opens the terms through the
        // fragment's current activity.
        spanTextBuilder3.setClickSpan(new TermsOfUseSpan(this));
        // The "|" separator is 13 sp but has no bold and no click span, so it is not a link.
        spanTextBuilder3.append("|");
        spanTextBuilder3.setFontSize(SizeUtils.sp2px(13.0f));
        spanTextBuilder3.append(" Privacy Policy.");
        spanTextBuilder3.setFontSize(SizeUtils.sp2px(13.0f));
        spanTextBuilder3.setBold();
        spanTextBuilder3.setClickSpan(new PrivacyPolicySpan(this));
        spanTextBuilder3.create();

        TextView textView4 = (TextView) findCachedViewById(R.id.bottom_text);
        Intrinsics.checkNotNullExpressionValue(textView4, "bottom_text");
        // LinkMovementMethod routes taps on the text to its ClickableSpan objects; without it the
        // two links are drawn but do not respond.
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the view for id from viewCache, searching the view hierarchy only on a miss. Returns
     * null without caching when the fragment has no view. A failed search stores null, so the next
     * call searches again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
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
        // attachToRoot stays false because the fragment manager attaches the returned view to the
        // container.
        return layoutInflater.inflate(R.layout.fragment_vip_no_charge, viewGroup, false);
    }
}
