package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Both shared instances return true from onTouch, so the view they are set on consumes every touch
 * and nothing reaches listeners further up. Other kinds throw.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener ALT_INSTANCE;
    public static final ConsumeTouchListener DEFAULT_INSTANCE;
    public final int kind;

    public ConsumeTouchListener(int i) {
        this.kind = i;
    }

    static {
        ConsumeTouchListener consumeTouchListener = new ConsumeTouchListener(0);
        DEFAULT_INSTANCE = consumeTouchListener;
        ALT_INSTANCE = new ConsumeTouchListener(1);
    }

    // Swallows every touch event
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                return true;
            }
            throw null;
        }
        return true;
    }
}
