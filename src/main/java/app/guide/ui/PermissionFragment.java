/*
 * Requests Android runtime permissions through a view-less fragment and reports the outcome to one
 * handler. launch saves the handler in a static field, puts a copy of the permission list in the
 * fragment's arguments and commits it under the tag "permission". When attached, the fragment
 * either reports success at once, if every permission is already granted, or asks the system for
 * the whole list and reports from onRequestPermissionsResult. Either way it then removes itself.
 * Because the handler is static, a second launch before the first finishes replaces the first
 * handler.
 */
package app.guide.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionFragment extends Fragment {
    public List<String> mPermissions;
    /**
     * First argument: whether nothing was denied. Second: false on success, and on denial true
     * only when the system reports no rationale to show.
     */
    public static Function2<? super Boolean, ? super Boolean, Unit> pendingCallback;

    public static final void launch(FragmentManager manager, List<String> list, Function2<? super Boolean, ? super Boolean, Unit> function2) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(list, "permissions");
        Intrinsics.checkNotNullParameter(function2, "handle");
        pendingCallback = function2;
        FragmentTransaction transaction = manager.beginTransaction();
        PermissionFragment permissionFragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        ArrayList<String> arrayList = new ArrayList<>();
        int index = 0;
        // Copies the list; the index check throws only once the counter has wrapped past
        // Integer.MAX_VALUE.
        for (Object obj : list) {
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            arrayList.add((String) obj);
            index = next;
        }
        bundle.putStringArrayList("permissions", arrayList);
        permissionFragment.setArguments(bundle);
        // Container id 0 attaches the fragment without a view; the tag is what removeSelf looks
        // for.
        transaction.add(0, permissionFragment, "permission");
        transaction.commit();
    }

    /** launch for a caller that acts only once the permissions are granted. */
    public static final void launch(FragmentManager manager, List<String> list, Function0<Unit> onGranted) {
        // Denials are dropped here: onGranted runs only when the first argument is true.
        launch(manager, list, (granted, showRationale) -> {
            if (granted) {
                onGranted.invoke();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle bundle = getArguments();
            ArrayList<String> stringArrayList = bundle != null ? bundle.getStringArrayList("permissions") : null;
            // With no host activity or no list in the arguments nothing is reported and the
            // fragment stays added.
            if (stringArrayList != null) {
                this.mPermissions = stringArrayList;
                Collection<String> denied = new ArrayList<>();
                for (String permission : stringArrayList) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission);
                    }
                }
                // Any single denial makes it ask for the whole list: with camera granted and
                // storage denied, both are requested.
                if (!denied.isEmpty()) {
                    String[] strArr = new String[stringArrayList.size()];
                    for (String permission : stringArrayList) {
                        // Each name lands at the index of its first occurrence in the list.
                        strArr[stringArrayList.indexOf(permission)] = permission;
                    }
                    Object host = getHost();
                    if (host == null) {
                        throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                    }
                    // The answer arrives in onRequestPermissionsResult.
                    requestPermissions(strArr, 123);
                    return;
                }
                // All already granted: report (true, false) without prompting.
                Function2<? super Boolean, ? super Boolean, Unit> function2 = pendingCallback;
                if (function2 != null) {
                    function2.invoke(Boolean.TRUE, Boolean.FALSE);
                }
                removeSelf(activity);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        boolean z = false;
        for (int ignored : grantResults) {
        }
        Boolean bool = Boolean.FALSE;
        ArrayList arrayList = new ArrayList();
        // Collects every denied result; the list only matters for being empty or not.
        for (int result : grantResults) {
            if (result == -1) {
                arrayList.add(Integer.valueOf(result));
            }
        }
        if (!arrayList.isEmpty()) {
            Function2<? super Boolean, ? super Boolean, Unit> function2 = pendingCallback;
            if (function2 != null) {
                Activity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                // The permission name comes from the first denied position in grantResults.
                String permission = permissions[ArraysKt.indexOf(grantResults, PackageManager.PERMISSION_DENIED)];
                // Only the first denied permission's rationale is checked. Below SDK 23 the second
                // argument is true.
                function2.invoke(bool, !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? activity.shouldShowRequestPermissionRationale(permission) : z));
            }
        } else {
            Function2<? super Boolean, ? super Boolean, Unit> function22 = pendingCallback;
            if (function22 != null) {
                function22.invoke(Boolean.TRUE, bool);
            }
        }
        // Removal follows the callback in both outcomes.
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            removeSelf(activity2);
        }
    }

    public final void removeSelf(FragmentActivity activity) {
        // Removes this fragment only when one tagged "permission" is registered and this one is
        // added; otherwise the call does nothing.
        if (activity.getSupportFragmentManager().findFragmentByTag("permission") != null && isAdded()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Objects.requireNonNull(fragmentManager);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }
}
