/*
 * ViewPager adapter whose pages are fragments: position 0 is a StoreMyFragment and each later
 * position is a StorePageFragment for a group from ASMRApi. Fragments are added under a tag built
 * from the pager's view id and the position, so a page that was destroyed is found and shown again
 * instead of being rebuilt. instantiateItem and setPrimaryItem queue their changes in one shared
 * transaction that finishUpdate commits, so the pager's order of startUpdate, item calls, then
 * finishUpdate must hold. getCount is left to subclasses.
 */
package app.slime.home.progress;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import com.belbelor.slime.unity.common.store.StoreMyFragment;
import com.belbelor.slime.unity.common.store.StorePageFragment;

import app.api.ASMRApi;
import app.api.MaterialGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class StorePagerAdapter extends PagerAdapter {
    public static final Companion COMPANION = new Companion(null);
    /**
     * Null between updates. It is opened by the first instantiateItem or setPrimaryItem that needs
     * it.
     */
    public FragmentTransaction transaction;
    /**
     * Page last given to setPrimaryItem. It is null before the first selection and after that page
     * is destroyed.
     */
    public Fragment currentFragment;
    public final FragmentManager fragmentManager;
    /**
     * When this is 1, non-current pages go through the transaction with STARTED and the current
     * page with RESUMED. Otherwise setUserVisibleHint receives false or true.
     */
    public final int behavior;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public StorePagerAdapter(FragmentManager fragmentManager, int behavior) {
        super();
        this.fragmentManager = fragmentManager;
        this.behavior = behavior;
    }

    /**
     * Commits everything that instantiateItem and setPrimaryItem gathered as one transaction. It then clears the field so the
     * next update opens a new one.
     */
    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        if (this.transaction != null) {
            FragmentTransaction fragmentTransaction = this.transaction;
            Intrinsics.checkNotNull(fragmentTransaction);
            // The commit runs at once, so added fragments exist before the pager goes on, and it
            // doesn't throw after the state has been saved.
            fragmentTransaction.commitNowAllowingStateLoss();
            this.transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Matches only a fragment's own root view. A fragment still waiting in an uncommitted
        // transaction has no view and matches nothing.
        return ((Fragment) obj).getView() == view;
    }

    /**
     * No state is saved, and restoreState ignores any restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {
        // The container id is used both for adding fragments and in their tags, so a pager with no
        // id (-1) fails here.
        if (!(viewGroup.getId() != -1)) {
            String message = "ViewPager with adapter " + this + " requires a view id";
            throw new IllegalStateException(message.toString());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // Opened lazily and shared by every page added before finishUpdate commits it.
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        long itemId = (long) position;
        // For pager id 7 and position 2 the tag is "android:switcher:7:2". A fragment found this
        // way is reused and not added again.
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag("android:switcher:" + viewGroup.getId() + ":" + itemId);
        if (findFragmentByTag == null) {
            // Page 0 shows the user's own materials, the others one material group each
            if (position == 0) {
                findFragmentByTag = new StoreMyFragment();
            } else {
                // Position n uses group n - 1, so position 3 shows the third group.
                MaterialGroup group = (MaterialGroup) ASMRApi.instance.getGroups().get(position - 1);
                findFragmentByTag = new StorePageFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("GROUP", group);
                findFragmentByTag.setArguments(bundle);
            }
            FragmentTransaction fragmentTransaction = this.transaction;
            Intrinsics.checkNotNull(fragmentTransaction);
            fragmentTransaction.add(viewGroup.getId(), findFragmentByTag, "android:switcher:" + viewGroup.getId() + ":" + itemId);
        }
        // A reused fragment may have had its view hidden by destroyItem, so it is shown again. A
        // new fragment has no view yet.
        View view = findFragmentByTag.getView();
        if (view != null) {
            ViewKt.setVisible(view, true);
        }
        // A returned page that isn't current is capped at STARTED, or passed false through
        // setUserVisibleHint, until setPrimaryItem selects it.
        if (findFragmentByTag != this.currentFragment) {
            findFragmentByTag.setMenuVisibility(false);
            if (this.behavior == 1) {
                FragmentTransaction fragmentTransaction2 = this.transaction;
                Intrinsics.checkNotNull(fragmentTransaction2);
                fragmentTransaction2.setMaxLifecycle(findFragmentByTag, Lifecycle.State.STARTED);
            } else {
                findFragmentByTag.setUserVisibleHint(false);
            }
        }
        return findFragmentByTag;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment current = this.currentFragment;
        // Selecting the current page again changes nothing. Otherwise the old page is demoted
        // before the new one is promoted, both in the same transaction.
        if (fragment != current) {
            if (current != null) {
                Intrinsics.checkNotNull(current);
                current.setMenuVisibility(false);
                if (this.behavior == 1) {
                    if (this.transaction == null) {
                        this.transaction = this.fragmentManager.beginTransaction();
                    }
                    FragmentTransaction fragmentTransaction = this.transaction;
                    Intrinsics.checkNotNull(fragmentTransaction);
                    Fragment fragment3 = this.currentFragment;
                    Intrinsics.checkNotNull(fragment3);
                    fragmentTransaction.setMaxLifecycle(fragment3, Lifecycle.State.STARTED);
                } else {
                    Fragment fragment4 = this.currentFragment;
                    Intrinsics.checkNotNull(fragment4);
                    fragment4.setUserVisibleHint(false);
                }
            }
            fragment.setMenuVisibility(true);
            if (this.behavior == 1) {
                if (this.transaction == null) {
                    this.transaction = this.fragmentManager.beginTransaction();
                }
                FragmentTransaction fragmentTransaction2 = this.transaction;
                Intrinsics.checkNotNull(fragmentTransaction2);
                fragmentTransaction2.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            // Only the fragment set here counts as current. destroyItem clears it when it is given the same
            // fragment.
            this.currentFragment = fragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        Fragment fragment = (Fragment) obj;
        // The fragment is neither removed nor detached, and only its view is hidden. It stays in
        // the FragmentManager under its tag for instantiateItem to reuse.
        View view = fragment.getView();
        if (view != null) {
            ViewKt.setVisible(view, false);
        }
        if (fragment == this.currentFragment) {
            this.currentFragment = null;
        }
    }
}
