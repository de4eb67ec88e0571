/*
 * Handles a tap on an item by the item's type: type 1 shows a rate dialog or the resource VIP
 * screen, type 3 starts a rewarded ad whose outcome goes to ResultCallback, type 2 opens the
 * resource VIP screen, and a null item or any other type does nothing beyond cancelling the
 * picker's timer.
 */
package app.guide.ui;

import android.app.Activity;
import android.view.View;

import com.belbelor.slime.unity.MainActivity;

import app.ads.RewardAdRunnable;
import app.api.Material2;
import app.resource.download.AssetDownloader;
import app.store.picker.MaterialPicker;
import app.ui.rate.RateFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Material2 item;
    public final MainActivity activity;

    public ItemClickHandler(MainActivity activity, Material2 item) {
        super(1);
        this.activity = activity;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(View view) {
        Integer num;
        Intrinsics.checkNotNullParameter(view, "it");
        MaterialPicker picker = this.activity.mediaFragment;
        if (picker != null) {
            picker.cancelTimer();
        }
        Material2 material2 = this.item;
        if (material2 != null) {
            num = material2.getType();
        } else {
            num = null;
        }
        // Type 1 branch: when VipManager.isVideoAdEligible() returns false the VIP screen opens;
        // otherwise a RateFragment for the current slime's image URI is shown under the tag
        // "lockIcon".
        if (num == null || num.intValue() != 1) {
            if (num != null && num.intValue() == 3) {
                Activity mainActivity = this.activity;
                ResultCallback callback = new ResultCallback(this);
                // The ad is started on the UI thread; the callback keeps this handler so its
                // toasts can reach the activity.
                mainActivity.runOnUiThread(new RewardAdRunnable(callback));
            } else if (num != null && num.intValue() == 2) {
                MainActivity.openResourceVipDefault$default(this.activity, null, 1);
            }
        } else if (!VipManager.isVideoAdEligible()) {
            MainActivity.openResourceVipDefault$default(this.activity, null, 1);
        } else {
            RateFragment.newInstance(AssetDownloader.INSTANCE.getImageUri(this.activity.status.fileName)).show(this.activity.getSupportFragmentManager(), "lockIcon");
        }
        return Unit.INSTANCE;
    }
}
