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
        // Five per day unlocks everything: 2 unlocked leaves 3. At 5 or more this is 0 or less,
        // e.g. 6 gives -1, which then takes the singular "slime".
        int remainingSlimesToUnlock = (5 - UnlockStats.getTodayUnlockCount());

        SpanUtils stb = new SpanUtils();

        // Any count below 1, including negatives, takes the "haven't unlocked" wording with no
        // number.
        if (numUnlockedSlimesToday < 1) {
            stb.append("You haven't unlocked slime ");
        } else {
            stb.append("You have unlocked");
            if (numUnlockedSlimesToday == 1) {
                stb.append(" " + UnlockStats.getTodayUnlockCount() + " ");
                stb.setForegroundColor(Color.parseColor("#fae841"));
                stb.append("slime ");
            } else {
                stb.append(" " + UnlockStats.getTodayUnlockCount() + " ");
                stb.setForegroundColor(Color.parseColor("#fae841"));
                stb.append("slimes ");
            }
        }

        stb.append("today\nAll slimes will be unlocked after unlocking");
        stb.append(" " + remainingSlimesToUnlock + " ");
        stb.setForegroundColor(Color.parseColor("#fae841"));

        if (remainingSlimesToUnlock > 1) {
            stb.append("slimes ");
        } else {
            stb.append("slime ");
        }
        stb.append("within today");

        messageText.setText(stb.create());
    }

}
