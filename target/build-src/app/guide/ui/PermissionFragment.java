package app.guide.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * View-less fragment that checks permissions on attach, requests them if needed, reports (granted,
 * second flag) and removes itself.
 */
public final class PermissionFragment extends Fragment {
    public List<String> mPermissions;
    /**
     * Static, so a second launch replaces the callback of one still pending.
     */
    public static i.x.b.p_2<? super Boolean, ? super Boolean, i.r_2> pendingCallback;

    public static final void launch(q.n.a.j manager, List<String> list, i.x.b.p_2<? super Boolean, ? super Boolean, i.r_2> function2) {
        i.x.c.j.e(manager, "manager");
        i.x.c.j.e(list, "permissions");
        i.x.c.j.e(function2, "handle");
        // Set before the fragment is added, because attaching may already call it.
        pendingCallback = function2;
        q.n.a.k fragmentManager = (q.n.a.k) manager;
        q.n.a.a transaction = new q.n.a.a(fragmentManager);
        PermissionFragment permissionFragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        i.x.c.j.e(list, "$this$changeToArrayList");
        ArrayList<String> arrayList = new ArrayList<>();
        int index = 0;
        for (Object obj : list) {
            int next = index + 1;
            // index is negative only after int overflow. The loop just copies the list for the
            // bundle.
            if (index < 0) {
                i.t.g.R();
                throw null;
            }
            arrayList.add((String) obj);
            index = next;
        }
        bundle.putStringArrayList("permissions", arrayList);
        permissionFragment.a0(bundle);
        // The "permission" tag is what removeSelf looks up, and container 0 means the fragment has
        // no view.
        transaction.g(0, permissionFragment, "permission", 1);
        transaction.e();
    }

    @Override
    public void C(Context context) {
        i.x.c.j.e(context, "context");
        super.C(context);
        q.n.a.e activity = e();
        if (activity != null) {
            Bundle bundle = this.f_3;
            // With no arguments or no list, nothing happens. The callback never fires and the
            // fragment stays.
            ArrayList<String> stringArrayList = bundle != null ? bundle.getStringArrayList("permissions") : null;
            if (stringArrayList != null) {
                this.mPermissions = stringArrayList;
                Collection<String> denied = new ArrayList<>();
                for (String permission : stringArrayList) {
                    // Any nonzero result counts as not granted.
                    if (q.i.c.a.a(activity, permission) != 0) {
                        denied.add(permission);
                    }
                }
                // If any permission is missing, the whole list is requested, not just the missing
                // ones, under code 123.
                if (!denied.isEmpty()) {
                    i.x.c.j.e(stringArrayList, "$this$changeToArray");
                    String[] strArr = new String[stringArrayList.size()];
                    for (String permission : stringArrayList) {
                        // With duplicate names, indexOf returns the first slot, so later slots
                        // stay null.
                        strArr[stringArrayList.indexOf(permission)] = permission;
                    }
                    q.n.a.i_2 host = this.s;
                    if (host == null) {
                        throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                    }
                    host.m(this, strArr, 123);
                    return;
                }
                // When everything is already granted, the callback gets (true, false) with no
                // prompt.
                i.x.b.p_2<? super Boolean, ? super Boolean, i.r_2> function2 = pendingCallback;
                if (function2 != null) {
                    function2.f(Boolean.TRUE, Boolean.FALSE);
                }
                removeSelf(activity);
            }
        }
    }

    @Override
    public void G() {
        this.H = true;
    }

    @Override
    public void L(int requestCode, String[] permissions, int[] grantResults) {
        i.x.c.j.e(permissions, "permissions");
        i.x.c.j.e(grantResults, "grantResults");
        boolean z = false;
        for (int ignored : grantResults) {
        }
        Boolean bool = Boolean.FALSE;
        ArrayList arrayList = new ArrayList();
        for (int result : grantResults) {
            // -1 is PERMISSION_DENIED.
            if (result == -1) {
                arrayList.add(Integer.valueOf(result));
            }
        }
        if (!arrayList.isEmpty()) {
            i.x.b.p_2<? super Boolean, ? super Boolean, i.r_2> function2 = pendingCallback;
            if (function2 != null) {
                Activity activity = e();
                i.x.c.j.c(activity);
                String permission = this.mPermissions.get(0);
                // Only the first permission's rationale is checked. Below SDK 23 the second
                // argument is true.
                function2.f(bool, !(Build.VERSION.SDK_INT >= 23 ? activity.shouldShowRequestPermissionRationale(permission) : z));
            }
        } else {
            i.x.b.p_2<? super Boolean, ? super Boolean, i.r_2> function22 = pendingCallback;
            if (function22 != null) {
                // Reached when nothing was denied, including when the results are empty.
                function22.f(Boolean.TRUE, bool);
            }
        }
        q.n.a.e activity2 = e();
        if (activity2 != null) {
            removeSelf(activity2);
        }
    }

    public final void removeSelf(q.n.a.e activity) {
        // The fragment is removed only while it is still registered under the tag and added.
        if (activity.q().b("permission") != null && y()) {
            q.n.a.k fragmentManager = (q.n.a.k) activity.q();
            Objects.requireNonNull(fragmentManager);
            q.n.a.a transaction = new q.n.a.a(fragmentManager);
            transaction.r(this);
            transaction.e();
        }
    }
}
