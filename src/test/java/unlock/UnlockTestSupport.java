/*
 * Static helpers shared by the unlock tests. reset puts unlock, rate, ad and VIP state back to
 * fresh-install values. videoMaterial picks a material and locks it, idle drains the main looper,
 * and lastToastText reads the newest toast. These singletons and preferences outlive a single
 * test, so each test calls reset in its setUp before building any activity.
 */
package unlock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.belbelor.slime.unity.common.rate.RateComponent;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

import adnetwork.AdNetwork;
import app.ActivityHelper;
import app.api.Material2;
import app.guide.ui.UnlockManager;
import app.guide.ui.UnlockStats;
import app.vip.status.VipStatus;

/** Shared set-up of the unlock tests: app state that outlives one test is put back to a fresh install's. */
final class UnlockTestSupport {
    private UnlockTestSupport() {
    }

    /** No unlocks, no pending rating, every ad available and watched, not VIP. */
    static void reset() {
        UnlockStats.unlockedFileNames.clear();
        // The in-memory set and its stored copy are cleared together, since RewardedUnlockTest
        // checks both.
        UnlockStats.prefs.remove("UnlockManager.unlockedMaterialFileNameList");
        UnlockStats.dailyUnlockCounts.clear();
        ActivityHelper.setRateTime(0L);
        ActivityHelper.setRateActivity("");
        // The rated flag is removed by its package-prefixed key, the same naming as the rate
        // context that RateUnlockTest reads.
        SPUtils.getInstance().remove(AppUtils.getAppPackageName() + "_rated");
        // Rate listeners left over from a previous test's activity are dropped, so only the
        // current activity reacts to a rating.
        RateComponent.INSTANCE.getRateListeners().clear();
        AdNetwork.setFill(true);
        AdNetwork.setWatchToEnd(true);
        AdNetwork.getShown().clear();
        VipStatus.INSTANCE.setVipForTest(false);
    }

    /** The n-th material of the app's lists (0-based), made a video-locked one (type 3). */
    static Material2 videoMaterial(int n) {
        List<Material2> all = UnlockManager.INSTANCE.getAllMaterials();
        Material2 material = all.get(n);
        // This changes the shared object itself; DailyLimitTest writes the original types back,
        // while the other tests set the type they need.
        material.setType(3);
        return material;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the last toast shown (the app's toasts are custom views with tv_content). */
    static String lastToastText() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        // getLatestToast gives null when no toast has been shown, so the method returns null and a
        // string comparison fails instead of throwing.
        if (toast == null) return null;
        View view = toast.getView();
        // The app's toasts carry a custom view, so the text is read from its tv_content view.
        return ((TextView) view.findViewById(R.id.tv_content)).getText().toString();
    }
}
