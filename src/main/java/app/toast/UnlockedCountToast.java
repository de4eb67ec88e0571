package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import app.guide.ui.UnlockStats;
import com.blankj.utilcode.util.SpanUtils;

import java.util.Set;

public class UnlockedCountToast extends BaseToast {

    public UnlockedCountToast(Context context) {
        super(context);
    }

    @Override
    public void setImageResource(Context context) {
        iconView.setImageResource(R.mipmap.pic_toast_positive);
    }

    @Override
    public void setTextResource(Context context) {
        // The count is highlighted; the wording depends on how many slimes
        // were unlocked today.

        messageText.setGravity(Gravity.CENTER);

        final int numUnlockedSlimesToday = UnlockStats.getTodayUnlockCount();

        SpanUtils stb = new SpanUtils();
        // Zero and one both take the singular wording, e.g. "0 slime unlocked within today".
        if (numUnlockedSlimesToday <= 1) {
            stb.append(numUnlockedSlimesToday + " ");
            stb.setForegroundColor(Color.parseColor("#fae841"));
            stb.append("slime unlocked within today");
        } else if (numUnlockedSlimesToday < 5) {
            stb.append(numUnlockedSlimesToday + " ");
            stb.setForegroundColor(Color.parseColor("#fae841"));
            stb.append("slimes unlocked within today");
        } else { // 5 or more slimes unlocked today
            // At 5 or more, the number shown is the size of unlockedMaterialFileNameList, not
            // today's count, and the wording says all slimes are unlocked.
            final Set<String> unlockedMaterialFileNameList = UnlockStats.unlockedMaterialFileNameList;
            stb.append("all slimes have already unlocked within today\n");
            stb.append(unlockedMaterialFileNameList.size() + " ");
            stb.setForegroundColor(Color.parseColor("#fae841"));
            stb.append("slimes have already unlocked forever");
        }

        messageText.setText(stb.create());
    }

}
