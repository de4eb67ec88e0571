package app.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

public abstract class BaseToast extends FrameLayout {

    public TextView messageText;

    public ImageView iconView;

    /**
     * Inflates first so both views exist before the subclass hooks run. Those hooks run inside
     * this constructor, before subclass fields are initialised.
     */
    public BaseToast(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.toast_base, this);
        messageText = findViewById(R.id.tv_content);
        iconView = findViewById(R.id.iv_emoji);
        setTextResource(context);
        setImageResource(context);
    }

    public abstract void setImageResource(Context context);

    public abstract void setTextResource(Context context);

    /**
     * Display is posted through ToastSettings.handler, not done here.
     */
    public void show(int duration) {
        ToastSettings.handler.post(
                new ShowToastTask(this, duration)
        );
    }

}
