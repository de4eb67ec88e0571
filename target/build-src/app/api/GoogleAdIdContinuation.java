package app.api;

import app.ActivityHelper;

@i.v.j.a.e(c = "com.example.slime.api.FakeDeviceIdKt", f = "FakeDeviceId.kt", l = {18}, m = "getGoogleAdId")
public final class GoogleAdIdContinuation extends i.v.j.a.c {
    public Object result;
    public int label;

    public GoogleAdIdContinuation(i.v.d continuation) {
        super(continuation);
    }

    @Override
    public final Object g(Object obj) {
        this.result = obj;
        // The result is stored and the sign bit of label is set before getGoogleAdId is re-entered
        // with this object.
        this.label |= Integer.MIN_VALUE;
        return ActivityHelper.getGoogleAdId(this);
    }
}
