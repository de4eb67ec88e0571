package app.jalrito;

import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;

import i.r_2;
import i.x.b.p_2;
import i.x.c.k;

public final class PermissionResultHandler extends k implements p_2<Boolean, Boolean, r_2> {

    @Override
    public r_2 f(Boolean granted, Boolean needShowRationale) {
        // Only a grant acts; a denial does nothing, whatever needShowRationale says. A null
        // granted throws when unboxed.
        if (granted) {
            PluginJalriToActivity.onStoragePermissionGranted(host.activity);
        }
        return r_2.a;
    }

    public final StoragePermissionClickListener host;

    public PermissionResultHandler(StoragePermissionClickListener host) {
        super(2);
        this.host = host;
    }

}
