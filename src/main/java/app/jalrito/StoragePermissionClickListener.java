/*
 * Click handler that, on each click, requests read and write external storage through
 * PermissionFragment.launch using the activity's support fragment manager. It hands over a
 * PermissionResultHandler that points back to this listener, so a grant reaches
 * onStoragePermissionGranted for the same activity.
 */
package app.jalrito;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;

import app.guide.ui.PermissionFragment;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class StoragePermissionClickListener extends Lambda<Unit> implements Function1<View, Unit> {

    @Override
    public Unit invoke(View it) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Ask for storage access; the handler continues once it is granted.
        final List<String> permissions = CollectionsKt.listOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionFragment.launch(
                fragmentManager,
                permissions,
                new PermissionResultHandler(this)
        );
        return Unit.INSTANCE;
    }

    /**
     * PermissionResultHandler reads this through its host field to reach the activity after the
     * result arrives.
     */
    public final PluginJalriToActivity activity;

    public StoragePermissionClickListener(PluginJalriToActivity activity) {
        super(1);
        this.activity = activity;
    }

}
