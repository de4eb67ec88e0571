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

import app.game.core.ActivityHelper;
import app.api.ApiExtensionsKt;
import app.api.ASMRApi;
import app.api.ClientConfig;
import app.api.CommonConfig;
import app.api.Offer;
import app.api.OfferPrice;
import app.api.Subscription;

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
import q.l.a.b;
import q.l.a.d;
import q.n.a.e;

/**
 * Page that lists VIP features under a timed offer line. Its close button finishes the host only
 * when that host is a RetryVipActivity.
 */
public final class AreYouSureFragment extends Fragment {
    // Child views already looked up, keyed by id.
    public HashMap viewCache;
    /**
     * Kept so that the button animation started at the end of view setup can be stopped in G().
     */
    public d tryForFreeAnimation;

    @Override
    public void G() {
        this.H = true;
        // This stays null until view setup has run. Once set, the animation is stopped before the
        // cached views are dropped.
        b animation = this.tryForFreeAnimation;
        if (animation != null) {
            animation.b();
        }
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
        W.e(this, NoOpConsumer.INSTANCE);
        ImageView imageView = (ImageView) findCachedViewById(R.id.iv_close);
        j.d(imageView, "iv_close");
        // Closes the hosting retry screen with RESULT_OK.
        class CloseClick extends k implements l<View, r_2> {

            public CloseClick() {
                super(1);
            }

            @Override
            public Object g(Object o) {
                j.e((View) o, "it");
                e host = AreYouSureFragment.this.e();
                // Any other host is ignored, so the close button then does nothing.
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
        ApiExtensionsKt.setDebouncedClickAction(imageView, 0L, new CloseClick(), 1);
        TextView textView = (TextView) findCachedViewById(R.id.tv_sub_title);
        j.d(textView, "tv_sub_title");

        // The three appended segments read as "Hurry , only 1 hour left. 3 days free trial offer".
        m spanTextBuilder = new m();
        spanTextBuilder.a("Hurry , only");

        Context context = j();
        j.c(context);
        Typeface typeface = g.a(context, R.font.sf_compact_rounded_bold);
        j.c(typeface);

        spanTextBuilder.g(typeface);
        spanTextBuilder.d = ((int) 4293513471L);
        spanTextBuilder.a(" 1 hour left");
        spanTextBuilder.f(f.w(12.0f));

        Context context2 = j();
        j.c(context2);
        Typeface typeface2 = g.a(context2, R.font.sf_compact_rounded_bold);
        j.c(typeface2);
        spanTextBuilder.g(typeface2);
        spanTextBuilder.d = (int) 4294633537L;
        spanTextBuilder.f(f.w(12.0f));
        spanTextBuilder.a(". 3 days free trial offer");
        Context context3 = j();
        j.c(context3);
        Typeface typeface3 = g.a(context3, R.font.sf_compact_rounded_bold);
        j.c(typeface3);
        spanTextBuilder.g(typeface3);
        spanTextBuilder.d = ((int) 4293513471L);
        spanTextBuilder.f(f.w(12.0f));
        textView.setText(spanTextBuilder.c());

        ImageView imageView2 = (ImageView) findCachedViewById(R.id.iv_try_for_free2);
        j.d(imageView2, "iv_try_for_free2");
        // The second try-for-free image gets a click action that does nothing.
        ApiExtensionsKt.setDebouncedClickAction(imageView2, 0L, AreYouSureNoOpClick.INSTANCE, 1);

        LayoutInflater inflater = LayoutInflater.from(j());
        // Adds one row per string, in array order, so six rows are appended after whatever
        // ll_content already holds.
        for (String feature : i.t.g.B(new String[]{"No Charge Cancel Anytime", "Unlimited Slimes & Triggers", "Customize Unique Slimes", "Auto Play", "Save Live Slimes as Wallpaper", "No Ads at All"})) {
            // Passing the parent with attachToRoot false gives the row matching layout params
            // without adding it. The addView below then adds it exactly once.
            View itemView = inflater.inflate(R.layout.item_are_u_sure, (LinearLayout) findCachedViewById(R.id.ll_content), false);
            View label = itemView.findViewById(R.id.tv);
            j.d(label, "view.findViewById<TextView>(R.id.tv)");
            ((TextView) label).setText(feature);
            ((LinearLayout) findCachedViewById(R.id.ll_content)).addView(itemView);
        }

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
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedViewById(R.id.iv_try_for_free);
        j.d(constraintLayout, "iv_try_for_free");
        // Started last, after every view is filled. The new Handler is bound to the looper of the
        // calling thread.
        this.tryForFreeAnimation = ActivityHelper.startButtonAnimation(constraintLayout, new Handler());
    }

    /**
     * Returns null when there is no root view, and nothing is cached in that case.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.J;
            if (root == null) {
                return null;
            }
            // A null result is stored, but it still reads as a miss, so the next call searches the
            // root again.
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        j.e(layoutInflater, "inflater");
        // attachToRoot is false, so the view is returned without being added to viewGroup.
        return layoutInflater.inflate(R.layout.fragment_vip_are_you_sure, viewGroup, false);
    }
}
