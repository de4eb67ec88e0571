package app.toast;

import android.content.Context;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

public class VideoAdUnlockFailToast extends BaseToast {

    /**
     * Negative icon with the video ad unlock failure text, both set from the BaseToast
     * constructor.
     */
    public VideoAdUnlockFailToast(Context context) {
        super(context);
    }

    @Override
    public void setImageResource(Context context) {
        iconView.setImageResource(R.mipmap.pic_toast_negative);
    }

    @Override
    public void setTextResource(Context context) {
        messageText.setText(context.getString(R.string.video_ad_unlock_fail_to_unlock_slimes));
    }

}
