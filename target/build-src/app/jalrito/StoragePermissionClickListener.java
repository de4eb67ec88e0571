package app.jalrito;

import android.view.View;

import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;

import app.guide.ui.PermissionFragment;

import i.r_2;
import i.t.g;
import i.x.b.l;
import i.x.c.k;

import java.util.List;

public final class StoragePermissionClickListener extends k implements l<View, r_2> {

    @Override
    public r_2 g(View it) {
        q.n.a.j fragmentManager = activity.q();
        // Ask for storage access; the handler continues once it is granted.
        final List<String> permissions = g.F(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Passing this lets PermissionResultHandler reach the activity through host.activity once
        // the result arrives.
        PermissionFragment.launch(
                fragmentManager,
                permissions,
                new PermissionResultHandler(this)
        );
        return r_2.a;
    }

    public final PluginJalriToActivity activity;

    public StoragePermissionClickListener(PluginJalriToActivity activity) {
        super(1);
        this.activity = activity;
    }

}
