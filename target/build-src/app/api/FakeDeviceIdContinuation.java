package app.api;

import app.ActivityHelper;

@i.v.j.a.e(c = "com.example.slime.api.FakeDeviceIdKt", f = "FakeDeviceId.kt", l = {52}, m = "getFakeDeviceId")
public final class FakeDeviceIdContinuation extends i.v.j.a.c {
    public Object result;
    public int label;
    public Object savedValue;

    public FakeDeviceIdContinuation(i.v.d continuation) {
        super(continuation);
    }

    @Override
    public final Object g(Object obj) {
        this.result = obj;
        // The result is stored and the sign bit of label is set before getFakeDeviceId is
        // re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return ActivityHelper.getFakeDeviceId(this);
    }
}
