package app.api;

import android.provider.Settings;

import i.r_2;
import i.x.c.j;

@i.v.j.a.e(c = "com.example.slime.api.FakeDeviceIdKt$getGoogleAdId$2", f = "FakeDeviceId.kt", l = {}, m = "invokeSuspend")
public final class GoogleAdIdSuspend extends i.v.j.a.h_2 implements i.x.b.p_2<o.a.a0, i.v.d<? super String>, Object> {

    @Override
    public final Object f(Object obj, Object obj2) {
        i.v.d continuation = (i.v.d) obj2;
        j.e(continuation, "completion");
        continuation.getContext();
        r.a.k.a.X2(r_2.a);
        String str = null;
        try {
            h.e.b.b.a.x.a.a_2 info = h.e.b.b.a.x.a.b(h.c.a.a.q_2.b());
            j.d(info, "AdvertisingIdClient.getA\u2026ingIdInfo(Utils.getApp())");
            str = info.a;
        } catch (Throwable e) {
            e.printStackTrace();
            str = Settings.Secure.getString(h.c.a.a.q_2.b().getContentResolver(), "android_id");
            // One fixed android_id value is treated like null, and both become the empty string.
            if ("9774d56d682e549c".equals(str) || str == null) {
                str = "";
            }
        }

        // The result is saved before returning, even when it is empty.
        h.c.a.a.k.e("SP_FDI").n("FDI_GAD_ID", str, true);
        return str;
    }

    @Override
    public final Object g(Object obj) {
        r.a.k.a.X2(obj);
        String str = null;

        try {
            h.e.b.b.a.x.a.a_2 info = h.e.b.b.a.x.a.b(h.c.a.a.q_2.b());
            j.d(info, "AdvertisingIdClient.getA\u2026ingIdInfo(Utils.getApp())");
            str = info.a;
        } catch (Throwable e) {
            e.printStackTrace();
            str = Settings.Secure.getString(h.c.a.a.q_2.b().getContentResolver(), "android_id");
            if ("9774d56d682e549c".equals(str) || str == null) {
                str = "";
            }
        }

        h.c.a.a.k.e("SP_FDI").n("FDI_GAD_ID", str, true);
        return str;
    }

    public GoogleAdIdSuspend(i.v.d continuation) {
        super(2, continuation);
    }

    @Override
    public final i.v.d<r_2> a(Object obj, i.v.d<?> continuation) {
        j.e(continuation, "completion");
        return (i.v.d<r_2>) (i.v.d) new GoogleAdIdSuspend(continuation);
    }
}
