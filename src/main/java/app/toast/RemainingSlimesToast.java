/*
 * Positive toast whose message reports today's unlock count and how many more unlocks remain out
 * of 5. Both numbers are colored yellow through SpanUtils.
 */
package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import app.guide.ui.UnlockStats;
import com.blankj.utilcode.util.SpanUtils;

public class RemainingSlimesToast extends BaseToast {

    public RemainingSlimesToast(Context context) {
        super(context);
    }

    @Override
    public void setImageResource(Context context) {
        iconView.setImageResource(R.mipmap.pic_toast_positive);
    }

    @Override
    public void setTextResource(Context context) {
        // Tells how many slimes were unlocked today and how many more are
        // needed to unlock all of them; both counts are highlighted.

        messageText.setGravity(Gravity.CENTER);

        final int numUnlockedSlimesToday = UnlockStats.getTodayUnlockCount();
        // Remaining is 5 minus today's count; for example, 3 unlocked gives 2 left.
        int remainingSlimesToUnlock = (5 - UnlockStats.getTodayUnlockCount());

        SpanUtils span = new SpanUtils();

        // Fewer than one unlock uses a separate phrase with no number; 1 gives the singular
        // "slime" and anything higher gives "slimes".
        if (numUnlockedSlimesToday < 1) {
            span.append("You haven't unlocked slime ");
        } else {
            span.append("You have unlocked");
            if (numUnlockedSlimesToday == 1) {
                span.append(" " + UnlockStats.getTodayUnlockCount() + " ");
                // SpanUtils applies the color to the segment appended just before, so only the
                // count is highlighted.
                span.setForegroundColor(Color.parseColor("#fae841"));
                span.append("slime ");
            } else {
                span.append(" " + UnlockStats.getTodayUnlockCount() + " ");
                span.setForegroundColor(Color.parseColor("#fae841"));
                span.append("slimes ");
            }
        }

        span.append("today\nAll slimes will be unlocked after unlocking");
        span.append(" " + remainingSlimesToUnlock + " ");
        span.setForegroundColor(Color.parseColor("#fae841"));

        // Only values above 1 take the plural; for example, 4 unlocked leaves 1 and reads "1
        // slime".
        if (remainingSlimesToUnlock > 1) {
            span.append("slimes ");
        } else {
            span.append("slime ");
        }
        span.append("within today");

        messageText.setText(span.create());
    }

}
