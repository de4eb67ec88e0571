/*
 * Opens materials through UnlockManager.openMaterial and checks MainActivity's lock overlay: the
 * icon container's visibility, the icon resource kept in unlockIconRes, and whether the Unity
 * container accepts touches. Type 3 shows the video icon and type 2 shows the VIP icon unless VIP
 * status is set. Type 0 shows no icon, and hideUnlockIcon reverses both the visibility and the
 * touch blocking.
 */
package unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.view.CusConstraintLayout;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Material2;
import app.guide.ui.UnlockManager;
import app.vip.status.VipStatus;

/** Job 1: a locked material shows the lock icon over the Unity view and blocks its touches. */
@RunWith(RobolectricTestRunner.class)
public class LockIconTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        UnlockTestSupport.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View icon() {
        return activity.findViewById(R.id.main_unlock_icon_container);
    }

    private CusConstraintLayout unity() {
        return activity.findViewById(R.id.fl_unity_container_parent);
    }

    @Test
    public void lockedMaterialShowsIconAndHideUndoesIt() {
        Material2 material = UnlockTestSupport.videoMaterial(0);
        UnlockManager.INSTANCE.openMaterial(material.getFileName(), false);
        assertEquals(View.VISIBLE, icon().getVisibility());
        assertEquals(Integer.valueOf(R.mipmap.pic_home_unclock_video), activity.unlockIconRes);
        // Showing the icon also turns off touches on the Unity parent layout, and hiding it turns
        // them back on.
        assertFalse(unity().getTouchEnable());

        activity.hideUnlockIcon();
        assertEquals(View.GONE, icon().getVisibility());
        assertTrue(unity().getTouchEnable());
    }

    @Test
    public void freeMaterialShowsNoIcon() {
        Material2 material = UnlockTestSupport.videoMaterial(0);
        // Type 0 is the free type, the same value an unlock writes in the other tests.
        material.setType(0);
        UnlockManager.INSTANCE.openMaterial(material.getFileName(), false);
        assertEquals(View.GONE, icon().getVisibility());
        assertTrue(unity().getTouchEnable());
    }

    @Test
    public void vipMaterialIsLockedUnlessVip() {
        Material2 material = UnlockTestSupport.videoMaterial(0);
        material.setType(2);
        UnlockManager.INSTANCE.openMaterial(material.getFileName(), false);
        assertEquals(Integer.valueOf(R.mipmap.pic_home_unclock_vip), activity.unlockIconRes);
        assertEquals(View.VISIBLE, icon().getVisibility());

        VipStatus.INSTANCE.setVipForTest(true);
        // Opening the same type-2 material again after VIP is set re-evaluates the lock, and the
        // icon goes away.
        UnlockManager.INSTANCE.openMaterial(material.getFileName(), false);
        assertEquals(View.GONE, icon().getVisibility());
        // VIP status is a singleton; reset() in the next setUp also clears it, so a failing
        // assertion above cannot leak VIP into later tests.
        VipStatus.INSTANCE.setVipForTest(false);
    }
}
