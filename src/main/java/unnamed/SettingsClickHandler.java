/*
 * Click handler for the settings screen that receives the clicked View and runs one action chosen
 * by kind. The actions are: 0 back, 1 vibration toggle, 2 feedback, 3 the app's Google Play page,
 * 4 share, 5 terms, 6 the developer's Google Play page, 7 privacy. Every valid kind returns
 * Unit.INSTANCE.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belbelor.slime.unity.common.setting.PluginSettingsActivity;
import com.slime.unity.UnityAPI;

import app.ActivityHelper;
import app.util.vibration.VibrateUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingsClickHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object activity;

    public SettingsClickHandler(int i, Object obj) {
        // The 1 passed to Lambda is the arity, matching Function1's single View argument.
        super(1);
        this.kind = i;
        this.activity = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        View view = (View) obj;
        switch (this.kind) {
            case 0:
                // Each case starts with checkNotNullParameter, so a null view throws before any
                // action runs.
                Intrinsics.checkNotNullParameter(view, "it");
                ((PluginSettingsActivity) this.activity).onBackPressed();
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(view, "it");
                VibrateUtils vibrateUtils = VibrateUtils.instance;
                // The stored setting and the Unity vibrator are switched together so they stay in
                // step.
                if (vibrateUtils.isVibrationOn((PluginSettingsActivity) this.activity)) {
                    vibrateUtils.setVibrationOn((PluginSettingsActivity) this.activity, false);
                    UnityAPI.unableVibrator();
                } else {
                    // Short feedback vibration when turning vibration on
                    vibrateUtils.vibrate((PluginSettingsActivity) this.activity, 25L, -1);
                    // The feedback vibration runs before the setting is saved as on.
                    vibrateUtils.setVibrationOn((PluginSettingsActivity) this.activity, true);
                    UnityAPI.enableVibrator();
                }
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkNotNullParameter(view, "it");
                ActivityHelper.sendFeedback((PluginSettingsActivity) this.activity);
                return Unit.INSTANCE;
            case 3: {
                Intrinsics.checkNotNullParameter(view, "it");
                PluginSettingsActivity settingsActivity = (PluginSettingsActivity) this.activity;
                try {
                    // The store link is built from the running app's package name, so it always
                    // points at the installed app's own listing.
                    settingsActivity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + settingsActivity.getPackageName())));
                } catch (Exception e) {
                }
                return Unit.INSTANCE;
            }
            case 4:
                Intrinsics.checkNotNullParameter(view, "it");
                ActivityHelper.shareApp((PluginSettingsActivity) this.activity);
                return Unit.INSTANCE;
            case 5:
                Intrinsics.checkNotNullParameter(view, "it");
                ActivityHelper.showTerms((PluginSettingsActivity) this.activity);
                return Unit.INSTANCE;
            case 6: {
                Intrinsics.checkNotNullParameter(view, "it");
                PluginSettingsActivity settingsActivity = (PluginSettingsActivity) this.activity;
                try {
                    // A failed launch is swallowed here in the same way as the app's own store
                    // link.
                    settingsActivity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                } catch (Exception e) {
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(view, "it");
                PluginSettingsActivity settingsActivity = (PluginSettingsActivity) this.activity;
                // The privacy page is the app's one privacy link. Any launch failure is ignored, as
                // with the store link.
                try {
                    ActivityHelper.openPrivacy(settingsActivity);
                } catch (Exception e) {
                }
                return Unit.INSTANCE;
            }
            default:
                // Any kind outside 0 to 7 throws a NullPointerException.
                throw null;
        }
    }
}
