/*
 * Holds the static launch and control configuration, plus a per-process random roll, that together
 * gate VIP screens, video-ad unlocks and starting without a VIP screen. The static initializer
 * records whether this is the first launch and calls loadConfig, which copies the configs and
 * scene data from ASMRApi. Every decision then reads those static fields, and a null config falls
 * back to fixed results. The start-without-VIP outcome is persisted in the "ASMRApi" preferences.
 */
package app.guide.ui;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.slime.unity.common.vip.RetryVipActivity;
import com.belbelor.slime.unity.common.vip.UnlockVipActivity;

import app.api.ASMRApi;
import app.api.ClientConfig;
import app.api.ConfirmData;
import app.api.ControlConfig;
import app.api.Launch;
import app.api.Material2;
import app.vip.status.VipStatus;

import com.blankj.utilcode.util.SPUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import kotlin.NoWhenBranchMatchedException;

public class VipManager {
    /**
     * True only in the process that first finds is_first_launch unset, because the static block
     * then writes it back as false.
     */
    public static boolean isFirstLaunch;
    public static boolean firstLaunch = true;

    public enum RetryCategory {
        RETRYLAUNCHVIP(0),
        RETRYGUIDEVIP(1);
        
        public final int value;

        private RetryCategory(int value) {
            this.value = value;
        }
    }

    public enum VipSource {
        LAUNCHVIP,
        GUIDEVIP,
        FUNCVIP,
        RESOURCEVIP
    }

    public static SPUtils prefs = SPUtils.getInstance("ASMRApi");
    public static ControlConfig adConfig = null;

    public static ConfirmData sceneInfo = null;
    /**
     * A roll from 0 to 99 that stays fixed for the process. A check seed < p succeeds in p percent
     * of processes; for example, p = 30 accepts seeds 0 to 29.
     */
    public static int randomSeed = new Random().nextInt(100);

    public static Launch config = null;
    public static final List<String> presetNames = Arrays.asList("mahavira", "kalam", "bardeen", "keldysh", "clever", "happy", "noyce", "pedantic", "youthful", "sleepy", "zen", "sad");

    /**
     * The launch category uses request code 334 and the guide category uses 556; the extras carry
     * the category value and the result of isVipRestricted.
     */
    public static void startRetryVip(Activity activity, RetryCategory retryCategory) {
        boolean isVipRestricted = isVipRestricted();
        Intent intent = new Intent(activity, RetryVipActivity.class);
        intent.putExtra("retryCat", retryCategory.value);
        intent.putExtra("isStandard", isVipRestricted);
        int ordinal = retryCategory.ordinal();
        if (ordinal == 0) {
            activity.startActivityForResult(intent, 334);
        } else if (ordinal != 1) {
            throw new NoWhenBranchMatchedException();
        } else {
            activity.startActivityForResult(intent, 556);
        }
    }

    /**
     * A null config, startWithoutVip set, a null control config, or an earlier stored true each
     * give true. Otherwise the first call stores the probability and the roll. Later calls store
     * the current probability and roll again only when it has risen. For example, a stored 30 with
     * false: a new 20 stores 20 and returns false, and a later 40 beats 20 and rolls seed < 40.
     */
    public static boolean shouldStartWithoutVip() {
        boolean show = false;
        if (config == null) {
            return true;
        }
        Boolean startWithoutVip = config.getStartWithoutVip();
        if (startWithoutVip.booleanValue() || adConfig == null) {
            return true;
        }
        SPUtils preferences = prefs;
        if (!preferences.getBoolean("last_start_without_vip", false)) {
            int lastProbability = prefs.getInt("last_start_without_vip_probability", -1);
            if (lastProbability == -1) {
                Integer startWithoutVipProbability = adConfig.getStartWithoutVipProbability();
                int intValue = startWithoutVipProbability.intValue();
                prefs.put("last_start_without_vip_probability", intValue);
                SPUtils resultPrefs = prefs;
                if (randomSeed < intValue) {
                    show = true;
                }
                resultPrefs.put("last_start_without_vip", show);
                return show;
            }
            Integer currentProbability = adConfig.getStartWithoutVipProbability();
            int probability = currentProbability.intValue();
            prefs.put("last_start_without_vip_probability", probability);
            if (probability > lastProbability) {
                SPUtils updatedPrefs = prefs;
                if (randomSeed < probability) {
                    show = true;
                }
                updatedPrefs.put("last_start_without_vip", show);
                return show;
            }
            return false;
        }
        return true;
    }

    public static long getSplashDelay() {
        // On later launches, or without a control config, the delay is 3000 ms.
        return isFirstLaunch && adConfig != null ? adConfig.getLaunchVipCloseDelay().longValue() : 3000;
    }

    public static long getGuideDelay() {
        return isFirstLaunch && adConfig != null ? adConfig.getGuideVipCloseDelay().longValue() : 3000;
    }

    /**
     * A null client config keeps the previous config and adConfig, while sceneInfo is replaced on
     * every call.
     */
    public static void loadConfig() {
        ASMRApi api = ASMRApi.INSTANCE;
        ClientConfig clientConfig = api.getNetworkSettings2().getClientConfig();
        if (clientConfig != null) {
            config = clientConfig.getLaunch();
            adConfig = clientConfig.getControl();
        }
        Objects.requireNonNull(api);
        sceneInfo = ASMRApi.getConfirmData();
    }

    /**
     * Returns false with no config and true when standardVip is set. Otherwise it returns false
     * only when sceneInfo exists and both of its values appear in presetNames; a null sceneInfo or
     * any unlisted value gives true.
     */
    public static boolean isVipRestricted() {
        boolean matched;
        if (config == null) {
            return false;
        }
        Boolean standardVip = config.getStandardVip();
        boolean restricted = true;
        if (standardVip.booleanValue()) {
            return true;
        }
        ConfirmData confirmData = sceneInfo;
        if (confirmData == null) {
            matched = false;
        } else {
            List<String> list = presetNames;
            matched = list.contains(confirmData.getIsStatusOk()) && list.contains(confirmData.getKpReady());
        }
        if (!matched) {
            restricted = false;
        }
        return !restricted;
    }

    /**
     * Needs both configs, a false isVipRestricted and seed < rateProbability; with a rate of 50,
     * seed 49 passes and seed 50 fails.
     */
    public static boolean isVideoAdEligible() {
        boolean eligible = false;
        if (!(config == null || adConfig == null)) {
            if (!isVipRestricted()) {
                int seed = randomSeed;
                Integer rateProbability = adConfig.getRateProbability();
                if (seed < rateProbability.intValue()) {
                    eligible = true;
                }
            }
        }
        return eligible;
    }

    /**
     * Picks the style configured for the source and starts UnlockVipActivity only for styles 0, 1
     * and 2, passing isVipRestricted as the restricted flag. With no config or any other style,
     * nothing opens.
     */
    public static void openUnlockVip(Activity activity, VipSource vipSource, Material2 material2, int value, boolean firstFlag, boolean secondFlag, int code) {
        Launch launch = config;
        if (launch != null) {
            Integer style = vipSource == VipSource.LAUNCHVIP ? launch.getLaunchVipStyle() : vipSource == VipSource.GUIDEVIP ? launch.getGuideVipStyle() : vipSource == VipSource.FUNCVIP ? launch.getFuncVipStyle() : vipSource == VipSource.RESOURCEVIP ? launch.getResourceVipStyle() : 0;
            int intValue = style.intValue();
            if (isVipRestricted()) {
                if (intValue == 0 || intValue == 1 || intValue == 2) {
                    UnlockVipActivity.start(activity, intValue, material2, value, firstFlag, secondFlag, true, code);
                }
            } else if (intValue == 0 || intValue == 1 || intValue == 2) {
                UnlockVipActivity.start(activity, intValue, material2, value, firstFlag, secondFlag, false, code);
            }
        }
    }

    public static boolean canShowAd() {
        return config == null || (config.getHasLaunchVip().booleanValue() && !VipStatus.INSTANCE.isVip());
    }

    /**
     * Returns true on the first call ever and false afterwards, because the flag is persisted.
     */
    public static boolean consumeGuideFlag() {
        if (!prefs.getBoolean("show_guide", false)) {
            prefs.put("show_guide", true);
            return true;
        }
        return false;
    }

    static {
        // Java runs this block before any static method here, so the first-launch flag is read
        // (default true) and the configs are loaded before any caller sees these fields.
        boolean launchFlag = SPUtils.getInstance().getBoolean("is_first_launch", true);
        isFirstLaunch = launchFlag;
        if (launchFlag) {
            SPUtils.getInstance().put("is_first_launch", false);
        }
        loadConfig();
    }
}
