package app.toast;

import android.content.Context;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

public class RateSuccessToast extends BaseToast {

    /**
     * Positive icon with the rate success text, both set from the BaseToast constructor.
     */
    public RateSuccessToast(Context context) {
        super(context);
    }

    @Override
    public void setImageResource(Context context) {
        iconView.setImageResource(R.mipmap.pic_toast_positive);
    }

    @Override
    public void setTextResource(Context context) {
        messageText.setText(context.getString(R.string.rate_success_to_unlock_slimes));
    }

}
