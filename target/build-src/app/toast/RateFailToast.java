package app.toast;

import android.content.Context;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

public class RateFailToast extends BaseToast {

    /**
     * Negative icon with the rate failure text, both set from the BaseToast constructor.
     */
    public RateFailToast(Context context) {
        super(context);
    }

    @Override
    public void setImageResource(Context context) {
        iconView.setImageResource(R.mipmap.pic_toast_negative);
    }

    @Override
    public void setTextResource(Context context) {
        messageText.setText(context.getString(R.string.rate_fail_to_unlock_slimes));
    }

}
