package app.slime.home.progress;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belbelor.slime.unity.common.store.StoreMyFragment;
import com.belbelor.slime.unity.common.store.StorePageFragment;

import app.api.ASMRApi;
import app.api.MaterialGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import q.n.a.j;
import q.n.a.r_2;

/**
 * Pages are fragments tagged "android:switcher:<view id>:<position>". A page already held by the
 * fragment manager under that tag is reused instead of recreated.
 */
public abstract class StorePagerAdapter extends q.z.a.a {
    public static final Companion COMPANION = new Companion(null);
    public r_2 transaction;
    public Fragment currentFragment;
    public final j fragmentManager;
    /**
     * When this is 1, non-current pages go through the transaction with STARTED and the current
     * page with RESUMED. Otherwise f0 receives false or true.
     */
    public final int behavior;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public StorePagerAdapter(j fragmentManager, int behavior) {
        super();
        this.fragmentManager = fragmentManager;
        this.behavior = behavior;
    }

    /**
     * Commits everything that e and i gathered as one transaction. It then clears the field so the
     * next update opens a new one.
     */
    @Override
    public void b(ViewGroup viewGroup) {
        if (this.transaction != null) {
            r_2 fragmentTransaction = this.transaction;
            Intrinsics.checkNotNull(fragmentTransaction);
            fragmentTransaction.f();
            this.transaction = null;
        }
    }

    @Override
    public boolean f(View view, Object obj) {
        return ((Fragment) obj).J == view;
    }

    /**
     * No state is saved, and g ignores any restore.
     */
    @Override
    public Parcelable h() {
        return null;
    }

    /**
     * Tags embed the container id, so a container without an id (-1) is rejected.
     */
    @Override
    public void j(ViewGroup viewGroup) {
        if (!(viewGroup.getId() != -1)) {
            String message = "ViewPager with adapter " + this + " requires a view id";
            throw new IllegalStateException(message.toString());
        }
    }

    @Override
    public Object e(ViewGroup viewGroup, int position) {
        // Opened lazily and shared by every page added before b commits it.
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.a();
        }
        long itemId = (long) position;
        Fragment findFragmentByTag = this.fragmentManager.b("android:switcher:" + viewGroup.getId() + ":" + itemId);
        if (findFragmentByTag == null) {
            // Page 0 shows the user's own materials, the others one material group each
            if (position == 0) {
                findFragmentByTag = new StoreMyFragment();
            } else {
                // Page p shows group p - 1, so position 3 uses group index 2. A position past the
                // group count throws from get.
                MaterialGroup group = (MaterialGroup) ASMRApi.instance.getGroups().get(position - 1);
                findFragmentByTag = new StorePageFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("GROUP", group);
                findFragmentByTag.a0(bundle);
            }
            r_2 fragmentTransaction = this.transaction;
            Intrinsics.checkNotNull(fragmentTransaction);
            fragmentTransaction.g(viewGroup.getId(), findFragmentByTag, "android:switcher:" + viewGroup.getId() + ":" + itemId, 1);
        }
        View view = findFragmentByTag.J;
        if (view != null) {
            q.i.b.f.i0(view, true);
        }
        // A returned page that isn't current is capped at STARTED, or passed false through f0,
        // until i selects it.
        if (findFragmentByTag != this.currentFragment) {
            findFragmentByTag.c0(false);
            if (this.behavior == 1) {
                r_2 fragmentTransaction2 = this.transaction;
                Intrinsics.checkNotNull(fragmentTransaction2);
                fragmentTransaction2.h(findFragmentByTag, q.q.e.b.STARTED);
            } else {
                findFragmentByTag.f0(false);
            }
        }
        return findFragmentByTag;
    }

    @Override
    public void g(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public void i(ViewGroup viewGroup, int position, Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment current = this.currentFragment;
        if (fragment != current) {
            if (current != null) {
                Intrinsics.checkNotNull(current);
                current.c0(false);
                if (this.behavior == 1) {
                    if (this.transaction == null) {
                        this.transaction = this.fragmentManager.a();
                    }
                    r_2 fragmentTransaction = this.transaction;
                    Intrinsics.checkNotNull(fragmentTransaction);
                    Fragment fragment3 = this.currentFragment;
                    Intrinsics.checkNotNull(fragment3);
                    fragmentTransaction.h(fragment3, q.q.e.b.STARTED);
                } else {
                    Fragment fragment4 = this.currentFragment;
                    Intrinsics.checkNotNull(fragment4);
                    fragment4.f0(false);
                }
            }
            fragment.c0(true);
            if (this.behavior == 1) {
                if (this.transaction == null) {
                    this.transaction = this.fragmentManager.a();
                }
                r_2 fragmentTransaction2 = this.transaction;
                Intrinsics.checkNotNull(fragmentTransaction2);
                fragmentTransaction2.h(fragment, q.q.e.b.RESUMED);
            } else {
                fragment.f0(true);
            }
            // Only the fragment set here counts as current. a clears it when it is given the same
            // fragment.
            this.currentFragment = fragment;
        }
    }

    /**
     * No transaction is made here. Only the view flag and the current tracking change.
     */
    @Override
    public void a(ViewGroup viewGroup, int position, Object obj) {
        Fragment fragment = (Fragment) obj;
        View view = fragment.J;
        if (view != null) {
            q.i.b.f.i0(view, false);
        }
        if (fragment == this.currentFragment) {
            this.currentFragment = null;
        }
    }
}
