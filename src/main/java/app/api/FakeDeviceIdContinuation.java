/*
 * Coroutine continuation for ActivityHelper.getFakeDeviceId. On resumption it stores the result,
 * sets the sign bit of label and calls getFakeDeviceId again with itself, so that function
 * continues from the state kept in this object.
 */
package app.api;

import app.ActivityHelper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.example.slime.api.FakeDeviceIdKt", f = "FakeDeviceId.kt", l = {52}, m = "getFakeDeviceId")
public final class FakeDeviceIdContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object savedValue;

    public FakeDeviceIdContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ActivityHelper.getFakeDeviceId(this);
    }
}
