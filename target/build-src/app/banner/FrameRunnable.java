package app.banner;

public final class FrameRunnable implements Runnable {
    public final q.l.a.b disposable;

    @Override
    public final void run() {
        q.l.a.b disposable = this.disposable;
        // a_4 is set before f(), so f() runs with 1000.0f.
        disposable.a_4 = 1000.0f;
        disposable.f();
    }

    public FrameRunnable(q.l.a.b disposable) {
        this.disposable = disposable;
    }
}
