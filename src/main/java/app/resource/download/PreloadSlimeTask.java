/*
 * Preloads missing materials in the background, only while the active network is Wi-Fi. It walks
 * every material group from the API and collects the materials whose cached state is not 100.
 * Those whose file names appear in the client config's guide list go first, in guide-list order,
 * and the ordered set goes to downloadSilently, which fetches the materials one at a time. The
 * body has no suspension points, so every invoke path runs the whole scan at once and returns
 * Unit.
 */
package app.resource.download;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.api.ASMRApi;
import app.api.ClientConfig;
import app.api.Material2;
import app.api.MaterialGroup;

import com.blankj.utilcode.util.Utils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.LinkedHashSet;
import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belbelor.slime.unity.common.resource.ASMRResManagerKt$preloadSlime$1", f = "ASMRResManager.kt", l = {}, m = "invokeSuspend")
public final class PreloadSlimeTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public PreloadSlimeTask(Continuation continuation) {
        // Arity 2 matches the Function2 shape of a scope plus a continuation.
        super(2, continuation);
    }

    /** A task run straight away through invoke(), with no continuation to resume. */
    public PreloadSlimeTask() {
        this(null);
    }

    /** On Wi-Fi, downloads the missing materials, the guide materials first. */
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when obj carries a failure result, as the coroutine resume protocol requires.
        ResultKt.throwOnFailure(obj);
        ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getApp().getSystemService("connectivity");
        boolean wifiConnected = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI; a mobile connection or no network skips the
            // preload.
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 1) {
                wifiConnected = true;
            }
        }
        if (wifiConnected) {
            LinkedHashSet<Material2> linkedHashSet = new LinkedHashSet<>();
            LinkedHashSet<Material2> linkedHashSet2 = new LinkedHashSet<>();
            for (MaterialGroup materialGroup : ASMRApi.INSTANCE.getMaterialList()) {
                Iterable<Material2> list = materialGroup.getList();
                if (list != null) {
                    for (Material2 material2 : list) {
                        // getState also creates and caches a state for every listed material,
                        // seeded from the files on disk.
                        Integer progress = DownloadStateKt.getState(material2).progress.getValue();
                        if (progress == null || progress.intValue() != 100) {
                            linkedHashSet2.add(material2);
                        }
                    }
                }
            }
            ClientConfig clientConfig = ASMRApi.INSTANCE.getNetworkSettings2().getClientConfig();
            if (clientConfig != null) {
                Iterable<String> guideMeterialList = clientConfig.getGuideMeterialList();
                if (guideMeterialList != null) {
                    for (String str : guideMeterialList) {
                        // Each guide entry takes only the first pending material with that file
                        // name.
                        for (Material2 material22 : linkedHashSet2) {
                            if (Objects.equals(str, material22.getFileName())) {
                                linkedHashSet.add(material22);
                                break;
                            }
                        }
                    }
                }
            }
            // The other pending materials are appended; guide materials keep their front places
            // because a LinkedHashSet keeps first-insertion order.
            CollectionsKt.addAll(linkedHashSet, linkedHashSet2);
            if (!linkedHashSet.isEmpty()) {
                DownloadStateKt.downloadSilently(linkedHashSet);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the preload at once on the caller's thread, as invoke(scope, continuation) does: the
     * body never suspends.
     */
    public final Object invoke() {
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // A new task bound to the given continuation runs the body on the calling thread, and Unit
        // is returned directly.
        PreloadSlimeTask task = new PreloadSlimeTask(continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // Gives the coroutine machinery a new task bound to completion.
        return (Continuation<Unit>) (Continuation) new PreloadSlimeTask(completion);
    }
}
