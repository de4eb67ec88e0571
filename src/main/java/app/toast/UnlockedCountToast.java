/*
 * Positive toast reporting how many slimes were unlocked today, with the count highlighted in
 * yellow. At five or more it reports the size of UnlockStats.unlockedMaterialFileNameList as the
 * permanent unlock total instead.
 */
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

        SpanUtils span = new SpanUtils();
        // Zero and one take the singular wording, for example "0 slime unlocked within today";
        // counts from 2 to 4 take the plural.
        if (numUnlockedSlimesToday <= 1) {
            span.append(numUnlockedSlimesToday + " ");
            // setForegroundColor colors only the number appended just before it.
            span.setForegroundColor(Color.parseColor("#fae841"));
            span.append("slime unlocked within today");
        } else if (numUnlockedSlimesToday < 5) {
            span.append(numUnlockedSlimesToday + " ");
            span.setForegroundColor(Color.parseColor("#fae841"));
            span.append("slimes unlocked within today");
        } else { // 5 or more slimes unlocked today
            final Set<String> unlockedMaterialFileNameList = UnlockStats.unlockedMaterialFileNameList;
            span.append("all slimes have already unlocked within today\n");
            // The highlighted number here is the set's size, which counts unique file names rather
            // than today's unlocks.
            span.append(unlockedMaterialFileNameList.size() + " ");
            span.setForegroundColor(Color.parseColor("#fae841"));
            span.append("slimes have already unlocked forever");
        }

        messageText.setText(span.create());
    }

}
