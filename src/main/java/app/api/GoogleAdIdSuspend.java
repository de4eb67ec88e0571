/*
 * Coroutine body that looks up the advertising ID and falls back to the device's Settings.Secure
 * android_id when that lookup throws. It saves the outcome to the SP_FDI preferences under
 * FDI_GAD_ID and then returns it. invoke and invokeSuspend run the same steps, but invoke does the
 * work at once instead of going through create. create only wraps the completion in a new
 * instance.
 */
package app.api;

import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.example.slime.api.FakeDeviceIdKt$getGoogleAdId$2", f = "FakeDeviceId.kt", l = {}, m = "invokeSuspend")
public final class GoogleAdIdSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super String>, Object> {

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super String> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        continuation.getContext();
        ResultKt.throwOnFailure(Unit.INSTANCE);
        String str = null;
        try {
            // Any Throwable from the lookup, including Play services being unavailable, goes to
            // the fallback below.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(Utils.getApp());
            Intrinsics.checkNotNullExpressionValue(info, "AdvertisingIdClient.getA\u2026ingIdInfo(Utils.getApp())");
            str = info.getId();
        } catch (Throwable e) {
            e.printStackTrace();
            str = Settings.Secure.getString(Utils.getApp().getContentResolver(), "android_id");
            // A null id and one fixed id value both become an empty string, so the fallback path
            // never stores null.
            if ("9774d56d682e549c".equals(str) || str == null) {
                str = "";
            }
        }

        // The true flag makes SPUtils commit synchronously instead of applying in the background.
        SPUtils.getInstance("SP_FDI").put("FDI_GAD_ID", str, true);
        return str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = null;

        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(Utils.getApp());
            Intrinsics.checkNotNullExpressionValue(info, "AdvertisingIdClient.getA\u2026ingIdInfo(Utils.getApp())");
            str = info.getId();
        } catch (Throwable e) {
            e.printStackTrace();
            str = Settings.Secure.getString(Utils.getApp().getContentResolver(), "android_id");
            if ("9774d56d682e549c".equals(str) || str == null) {
                str = "";
            }
        }

        SPUtils.getInstance("SP_FDI").put("FDI_GAD_ID", str, true);
        return str;
    }

    public GoogleAdIdSuspend(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // The first argument is ignored; the new lambda keeps only the completion continuation.
        return (Continuation<Unit>) (Continuation) new GoogleAdIdSuspend(continuation);
    }
}
