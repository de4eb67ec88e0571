package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import app.guide.ui.UnlockStats;
import h.c.a.a.m;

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

        m stb = new m();

        // Any count below 1, including negatives, takes the "haven't unlocked" wording with no
        // number.
        if (numUnlockedSlimesToday < 1) {
            stb.a("You haven't unlocked slime ");
        } else {
            stb.a("You have unlocked");
            if (numUnlockedSlimesToday == 1) {
                stb.a(" " + UnlockStats.getTodayUnlockCount() + " ");
                stb.d = Color.parseColor("#fae841");
                stb.a("slime ");
            } else {
                stb.a(" " + UnlockStats.getTodayUnlockCount() + " ");
                stb.d = Color.parseColor("#fae841");
                stb.a("slimes ");
            }
        }

        stb.a("today\nAll slimes will be unlocked after unlocking");
        stb.a(" " + remainingSlimesToUnlock + " ");
        stb.d = Color.parseColor("#fae841");

        if (remainingSlimesToUnlock > 1) {
            stb.a("slimes ");
        } else {
            stb.a("slime ");
        }
        stb.a("within today");

        messageText.setText(stb.c());
    }

}
