/*
 * Tests the free first picture for users without VIP. Each test starts with cleared state and
 * storage granted, may seed one own material, then picks a gallery picture on a create screen
 * opened directly. Whether an own picture material already exists decides the outcome. Either the
 * screen finishes with photo1.png, or it opens the VIP page and holds the pick as pending data
 * until that page answers.
 */
package create;

import static create.CreateTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.api.Material2;
import app.api.MaterialStore;
import app.vip.status.VipStatus;

/** A non-VIP user's first picture is free; a later one needs VIP (page 444) and is copied only if VIP then. */
@RunWith(RobolectricTestRunner.class)
public class FreeFirstPictureTest {

    @Before
    public void notVip() {
        freshState();
        grantStorage();
    }

    @After
    public void reset() {
        // VIP status is static, so it is switched off again after tests that turn it on.
        VipStatus.INSTANCE.setVipForTest(false);
    }

    private static Material2 own(String fileName, String idPrefix) {
        // The id is the prefix followed by the file name, so own("photo1", "my_material_picture_")
        // has the id my_material_picture_photo1.
        return new Material2(fileName, idPrefix + fileName, null, null, fileName, null, 0, false);
    }

    private static PluginJalriToActivity pickOne() throws Exception {
        PluginJalriToActivity pj = openCreate();
        Uri uri = galleryPicture(pj, "21");
        pick(pj, tapPhoto(pj), uri);
        return pj;
    }

    @Test
    public void firstPictureIsFreeWithNothingSaved() throws Exception {
        PluginJalriToActivity pj = pickOne();
        assertTrue(waitFor(pj::isFinishing));
        assertEquals("photo1.png", photoName(pj));
    }

    @Test
    public void ownSlimesDoNotUseUpTheFreePicture() throws Exception {
        // An own slime is not a picture, so the free picture is still available.
        MaterialStore.addMaterial(own("s1", "my_material_slime_"));
        PluginJalriToActivity pj = pickOne();
        assertTrue(waitFor(pj::isFinishing));
        assertEquals("photo1.png", photoName(pj));
    }

    @Test
    public void secondPictureOpensVipAndIsCopiedOnceVip() throws Exception {
        // An existing picture material uses up the free one.
        MaterialStore.addMaterial(own("photo1", "my_material_picture_"));
        PluginJalriToActivity pj = pickOne();
        ShadowActivity.IntentForResult vipPage = shadowOf(pj).getNextStartedActivityForResult();
        assertNotNull("the VIP page (444) opens; it needs VipManager.config from the settings", vipPage);
        assertEquals(444, vipPage.requestCode);
        // While the VIP page is open the pick waits as pending data; the short 500 ms wait shows
        // that nothing finishes yet.
        assertNotNull(pj.getPendingData());
        assertFalse(waitFor(pj::isFinishing, 500));

        // VIP is switched on before the result arrives, as the page leaves it after an upgrade.
        VipStatus.INSTANCE.setVipForTest(true);
        shadowOf(pj).receiveResult(vipPage.intent, Activity.RESULT_OK, new Intent().putExtra("vip_result", true));
        assertTrue(waitFor(pj::isFinishing));
        assertEquals("photo1.png", photoName(pj));
        // Once the copy is done, the pending pick is cleared.
        assertNull(pj.getPendingData());
    }

    @Test
    public void secondPictureIsNotCopiedWhenTheVipPageClosesWithoutVip() throws Exception {
        MaterialStore.addMaterial(own("photo1", "my_material_picture_"));
        PluginJalriToActivity pj = pickOne();
        ShadowActivity.IntentForResult vipPage = shadowOf(pj).getNextStartedActivityForResult();
        assertNotNull("the VIP page (444) opens; it needs VipManager.config from the settings", vipPage);

        // An answer of vip_result false leaves the screen open and sets no result.
        shadowOf(pj).receiveResult(vipPage.intent, Activity.RESULT_OK, new Intent().putExtra("vip_result", false));
        assertFalse(waitFor(pj::isFinishing, 500));
        assertNull(photoName(pj));
    }
}
