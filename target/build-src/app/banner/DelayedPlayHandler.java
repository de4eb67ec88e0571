package app.banner;

import android.os.Handler;

public final class DelayedPlayHandler implements q.l.a.b.i_2 {
    public final Handler handler;

    public DelayedPlayHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void a(q.l.a.b<q.l.a.b<?>> disposable, boolean canceled, float value, float velocity) {
        // Each callback defers a FrameRunnable by 350 ms on the given handler.
        this.handler.postDelayed(new FrameRunnable(disposable), 350L);
    }
}
