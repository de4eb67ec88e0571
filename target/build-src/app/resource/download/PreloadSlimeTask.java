package app.resource.download;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.api.ASMRApi;
import app.api.ClientConfig;
import app.api.Material2;
import app.api.MaterialGroup;

import h.c.a.a.Utils;

import i.r_2;
import i.v.j.a.e;
import i.v.j.a.h_2;
import i.x.b.p_2;

import java.util.LinkedHashSet;
import java.util.Objects;

import o.a.a0;

/**
 * This task preloads materials in the background.
 */
@e(c = "com.belbelor.slime.unity.common.resource.ASMRResManagerKt$preloadSlime$1", f = "ASMRResManager.kt", l = {}, m = "invokeSuspend")
public final class PreloadSlimeTask extends h_2 implements p_2<a0, i.v.d<? super r_2>, Object> {

    public PreloadSlimeTask(i.v.d continuation) {
        super(2, continuation);
    }

    /** On Wi-Fi, downloads the missing materials, the guide materials first. */
    @Override
    public final Object g(Object obj) {
        r.a.k.a.X2(obj);
        int unusedState = h.c.a.a.h_2.a;
        // Type 1 is ConnectivityManager.TYPE_WIFI. With no manager, no active network or any other
        // network type, nothing is queued.
        ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getApp().getSystemService("connectivity");
        boolean wifiConnected = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 1) {
                wifiConnected = true;
            }
        }
        if (wifiConnected) {
            LinkedHashSet<Material2> linkedHashSet = new LinkedHashSet<>();
            LinkedHashSet<Material2> linkedHashSet2 = new LinkedHashSet<>();
            // getState also creates a state for every listed material. Only materials whose state
            // is not at 100 become pending.
            for (MaterialGroup materialGroup : ASMRApi.INSTANCE.getMaterialList()) {
                Iterable<Material2> list = materialGroup.getList();
                if (list != null) {
                    for (Material2 material2 : list) {
                        Integer progress = DownloadStateKt.getState(material2).progress.d();
                        if (progress == null || progress.intValue() != 100) {
                            linkedHashSet2.add(material2);
                        }
                    }
                }
            }
            ClientConfig clientConfig = ASMRApi.INSTANCE.getNetworkSettings2().getClientConfig();
            if (clientConfig != null) {
                // The guide list's order sets the order at the front of the queue. Names with no
                // pending material are skipped, and only the first match per name is taken.
                Iterable<String> guideMeterialList = clientConfig.getGuideMeterialList();
                if (guideMeterialList != null) {
                    for (String str : guideMeterialList) {
                        for (Material2 material22 : linkedHashSet2) {
                            if (Objects.equals(str, material22.getFileName())) {
                                linkedHashSet.add(material22);
                                break;
                            }
                        }
                    }
                }
            }
            i.t.g.b(linkedHashSet, linkedHashSet2);
            // downloadSilently reads an element of the queue at once, so it starts only when the
            // queue is not empty.
            if (!linkedHashSet.isEmpty()) {
                DownloadStateKt.downloadSilently(linkedHashSet);
            }
        }
        return r_2.a;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        i.v.d continuation = (i.v.d) obj2;
        PreloadSlimeTask task = new PreloadSlimeTask(continuation);
        r_2 unit = r_2.a;
        task.g(unit);
        return unit;
    }

    @Override
    public final i.v.d<r_2> a(Object obj, i.v.d<?> completion) {
        return (i.v.d<r_2>) (i.v.d) new PreloadSlimeTask(completion);
    }
}
