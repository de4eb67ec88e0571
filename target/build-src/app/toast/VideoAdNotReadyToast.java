package app.toast;

import android.content.Context;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

public class VideoAdNotReadyToast extends BaseToast {

    /**
     * Negative icon with the video ad not ready text, both set from the BaseToast constructor.
     */
    public VideoAdNotReadyToast(Context context) {
        super(context);
    }

    @Override
    public void setImageResource(Context context) {
        iconView.setImageResource(R.mipmap.pic_toast_negative);
    }

    @Override
    public void setTextResource(Context context) {
        messageText.setText(context.getString(R.string.video_ad_is_not_ready));
    }

}
