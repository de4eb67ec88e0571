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

import h.c.a.a.m;

import i.r_2;
import i.x.b.l;
import i.x.c.j;
import i.x.c.k;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.i.b.f;
import q.i.c.c.g;
import q.n.a.e;

/**
 * Page with the no-charge offer text and a close label. It also shows the billing notice, whose
 * Terms of Use and Privacy Policy links open from the host activity.
 */
public final class NoChargeFragment extends Fragment {
    // Child views already looked up, keyed by id.
    public HashMap viewCache;

    @Override
    public void G() {
        this.H = true;
        // Clearing the cache stops views from the old layout being returned after a new layout is
        // inflated.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void Q(View view, Bundle bundle) {
        j.e(view, "view");
        W.e(this, NoOpResultConsumer.INSTANCE);
        ImageView imageView = (ImageView) findCachedViewById(R.id.iv_try_for_free);
        j.d(imageView, "iv_try_for_free");
        // The try-for-free image gets a click action that does nothing.
        ApiExtensionsKt.setDebouncedClickAction(imageView, 0L, NoChargeNoOpClick.INSTANCE, 1);

        TextView textView = (TextView) findCachedViewById(R.id.tv_content);
        j.d(textView, "tv_content");
        m spanTextBuilder = new m();
        // The appended segments read as "Hurry, only 1 hour left, the free offer for new users.
        // Get access to more than 200 unique slimes and materials."
        spanTextBuilder.a("Hurry, only 1 hour left, the free offer for new users. Get access to more than");


        Context context = j();
        j.c(context);
        Typeface typeface = g.a(context, R.font.sf_compact_rounded_medium);
        j.c(typeface);

        spanTextBuilder.g(typeface);
        spanTextBuilder.d = ((int) 4293124318L);
        spanTextBuilder.f(f.w(16.0f));
        spanTextBuilder.a(" 200 unique slimes ");
        Context context2 = j();
        j.c(context2);
        Typeface typeface2 = g.a(context2, R.font.sf_compact_rounded_bold);
        j.c(typeface2);
        spanTextBuilder.g(typeface2);
        spanTextBuilder.d = (int) 4294633537L;
        spanTextBuilder.f(f.w(16.0f));
        spanTextBuilder.a("and materials.");

        Context context3 = j();
        j.c(context3);

        Typeface typeface3 = g.a(context3, R.font.sf_compact_rounded_medium);
        j.c(typeface3);
        spanTextBuilder.g(typeface3);
        spanTextBuilder.d = ((int) 4293124318L);
        spanTextBuilder.f(f.w(16.0f));
        textView.setText(spanTextBuilder.c());

        TextView textView2 = (TextView) findCachedViewById(R.id.vip_des);
        j.d(textView2, "vip_des");
        // Closes the hosting retry screen with RESULT_OK.
        class VipClick extends k implements l<View, r_2> {

            public VipClick() {
                super(1);
            }

            @Override
            public Object g(Object obj) {
                j.e((View) obj, "it");
                e host = NoChargeFragment.this.e();
                // Any other host is ignored, so the label then does nothing.
                Activity activity = (RetryVipActivity) (!(host instanceof RetryVipActivity) ? null : host);
                if (activity != null) {
                    activity.setResult(-1, new Intent());
                    activity.finish();
                    // Called right after finish() so the exit uses anim_bottom_out. The 0 gives
                    // the screen underneath no enter animation.
                    activity.overridePendingTransition(0, R.anim.anim_bottom_out);
                }
                return r_2.a;
            }
        }
        ApiExtensionsKt.setDebouncedClickAction(textView2, 0L, new VipClick(), 1);


        // This flag changes only the label text. Both variants keep the closing click set above,
        // because the same cached vip_des view is reused.
        boolean showLimitedVersion = VipManager.shouldStartWithoutVip();
        TextView textView3 = (TextView) findCachedViewById(R.id.vip_des);
        j.d(textView3, "vip_des");
        m spanTextBuilder2;
        // The limited variant reads "Continue with the limited version". The other variant reads
        // "Not Now" in a larger size.
        if (showLimitedVersion) {
            spanTextBuilder2 = new m();
            spanTextBuilder2.a("Continue with the");
            Context context4 = j();
            j.c(context4);
            Typeface typeface4 = g.a(context4, R.font.sf_compact_rounded_medium);
            j.c(typeface4);

            spanTextBuilder2.g(typeface4);
            spanTextBuilder2.d = (int) 4288320399L;
            spanTextBuilder2.f(f.w(14.0f));
            spanTextBuilder2.a(" limited version");
            Context context5 = j();
            j.c(context5);

            Typeface typeface5 = g.a(context5, R.font.sf_compact_rounded_bold);
            j.c(typeface5);
            spanTextBuilder2.g(typeface5);
            spanTextBuilder2.d = (int) 4288320399L;
            spanTextBuilder2.f(f.w(14.0f));
            spanTextBuilder2.n = true;
        } else {
            spanTextBuilder2 = new m();
            spanTextBuilder2.a("Not Now");
            Context context4 = j();
            j.c(context4);
            Typeface typeface4 = g.a(context4, R.font.sf_compact_rounded_bold);
            j.c(typeface4);
            spanTextBuilder2.g(typeface4);
            spanTextBuilder2.d = (int) 4288320399L;
            spanTextBuilder2.f(f.w(19.0f));
        }
        textView3.setText(spanTextBuilder2.c());

        // Reads the settings of the first offer; the values are not used here.
        ASMRApi api = ASMRApi.INSTANCE;
        ClientConfig clientConfig = api.getNetworkSettings2().getClientConfig();
        if (clientConfig != null) {
            List<String> offerIds = clientConfig.getOfferIds();
            if (offerIds != null) {
                String offerId = (String) i.t.g.t(offerIds, 0);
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
                                        OfferPrice offerPrice = offerPrices.get(offer.getPriceKey());
                                        if (offerPrice != null) {
                                            Subscription subscription = offer.getSubscription();
                                            if (!j.a(subscription != null ? subscription.getPeriodUnit() : null, "month")) {
                                                Subscription weekSubscription = offer.getSubscription();
                                                j.a(weekSubscription != null ? weekSubscription.getPeriodUnit() : null, "week");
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

        // Billing notice followed by two clickable segments, " Terms of Use " and " Privacy
        // Policy.", split by "|".
        m spanTextBuilder3 = m.i((TextView) findCachedViewById(R.id.bottom_text));
        spanTextBuilder3.a("By tapping Start, your payment will be charged to your Google Play account, and your subscription will automatically renew for the same package length at the same price until you cancel in settings in the Google Play store. By tapping Start, you agree to our");

        spanTextBuilder3.f(f.l0(11.0f));
        spanTextBuilder3.a(" Terms of Use ");
        spanTextBuilder3.f(f.l0(13.0f));
        spanTextBuilder3.o = true;
        // The span keeps this fragment so that it can reach the fragment's activity when tapped.
        spanTextBuilder3.d(new TermsOfUseSpan(this));
        spanTextBuilder3.a("|");
        spanTextBuilder3.f(f.l0(13.0f));
        spanTextBuilder3.a(" Privacy Policy.");
        spanTextBuilder3.f(f.l0(13.0f));
        spanTextBuilder3.o = true;
        spanTextBuilder3.d(new PrivacyPolicySpan(this));
        spanTextBuilder3.c();

        TextView textView4 = (TextView) findCachedViewById(R.id.bottom_text);
        j.d(textView4, "bottom_text");
        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpans.
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null result is stored, but it still reads as a miss, so the next call searches the
        // root again.
        if (view == null) {
            View root = this.J;
            // Returns null when there is no root view, and nothing is cached in that case.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        j.e(layoutInflater, "inflater");
        // attachToRoot is false, so the view is returned without being added to viewGroup.
        return layoutInflater.inflate(R.layout.fragment_vip_no_charge, viewGroup, false);
    }
}
