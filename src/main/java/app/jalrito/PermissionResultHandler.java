/*
 * Result callback that StoragePermissionClickListener passes to PermissionFragment.launch. When
 * the first flag is true it calls onStoragePermissionGranted on that listener's activity, and it
 * ignores the rationale flag.
 */
package app.jalrito;

import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class PermissionResultHandler extends Lambda<Unit> implements Function2<Boolean, Boolean, Unit> {

    @Override
    public Unit invoke(Boolean granted, Boolean needShowRationale) {
        // The Boolean is unboxed here, so a null flag would throw instead of being treated as
        // false.
        if (granted) {
            PluginJalriToActivity.onStoragePermissionGranted(host.activity);
        }
        return Unit.INSTANCE;
    }

    public final StoragePermissionClickListener host;

    public PermissionResultHandler(StoragePermissionClickListener host) {
        super(2);
        this.host = host;
    }

}
