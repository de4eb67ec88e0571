/*
 * Tests the create-slime screen as the home panel opens it. Before each test, freshState clears
 * shared statics and a MainActivity is fully set up. HomeActions then starts PluginJalriToActivity
 * for a result, and the test builds that screen from the recorded intent. Results go back by hand:
 * the test reads the screen's result intent and passes it to the main activity with receiveResult.
 * Outcomes are checked through views, the stored own materials and the messages logged under the
 * engine, ad and analytics tags.
 */
package create;

import static create.CreateTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.rd.PageIndicatorView;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.Material2;
import app.api.MaterialStore;
import app.guide.ui.PermissionFragment;
import app.guide.ui.HomeActions;

@RunWith(RobolectricTestRunner.class)
public class CreateSlimeTest {
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void start() {
        freshState();
        // setup runs create, start and resume, so the home screen is fully shown before each test.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
    }

    /** The home panel's create button (HomeActions.reset) opens create slime for 456; it is then started as Android would. */
    private ShadowActivity.IntentForResult openFromHome() {
        new HomeActions(main, new ArrayList<>()).reset();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(456, request.requestCode);
        assertEquals(PluginJalriToActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    private PluginJalriToActivity start(ShadowActivity.IntentForResult request) {
        // Building from the captured intent gives the screen the same extras the home panel put
        // in.
        return Robolectric.buildActivity(PluginJalriToActivity.class, request.intent).setup().get();
    }

    private static List<Material2> my() {
        // loadGroup is called once for the null check and again for the list. A null group yields
        // an empty list, so the stream checks below fail instead of throwing.
        return MaterialStore.loadGroup() == null ? new ArrayList<>() : (List<Material2>) MaterialStore.loadGroup().getList();
    }

    @Test
    public void opensWithTwoPagesIndicatorCardsAndBack() {
        PluginJalriToActivity pj = start(openFromHome());
        ViewPager pager = pj.findViewById(R.id.view_pager);
        PageIndicatorView dots = pj.findViewById(R.id.textView4);
        // Two pages and two indicator dots; moving the pager to page 1 must move the selection to
        // 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getCount());
        pager.setCurrentItem(1);
        assertEquals(1, dots.getSelection());
        assertEquals(View.VISIBLE, pj.findViewById(R.id.cardView).getVisibility());
        assertEquals(View.VISIBLE, pj.findViewById(R.id.cardView2).getVisibility());

        // imageView11 is the back control; leaving this way sets no result intent, so photoName
        // returns null.
        pj.findViewById(R.id.imageView11).performClick();
        assertTrue(pj.isFinishing());
        assertNull(photoName(pj));
    }

    @Test
    public void customizeStartsCreateModeAndTheNewSlimeGoesToMy() {
        ShadowActivity.IntentForResult request = openFromHome();
        PluginJalriToActivity pj = start(request);
        pj.findViewById(R.id.cardView).performClick();

        Intent create = shadowOf(pj).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("createSlime", create.getStringExtra("type"));
        assertTrue(pj.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pj).getResultCode());
        // An empty photo name in an OK result marks the customize path, unlike null on back and a
        // file name on the photo path.
        assertEquals("", photoName(pj));

        // The create intent is handed to the running main activity as a new intent, after the home
        // activity has received the screen's result.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(pj).getResultIntent());
        home.newIntent(create);
        assertTrue(main.creatingSlime);
        assertTrue(log("UnityPlayer").contains("createSlime()"));

        // the engine reports the saved slime, then leaves creation
        main.onSlimeCreated("Blue slime", "s1");
        main.onCreateSlimeExit();
        // Idling after both engine callbacks lets any work they posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.creatingSlime);
        // The saved slime is stored under file name s1, with the my_material_slime_ prefix on its
        // id.
        assertTrue(my().stream().anyMatch(m -> "s1".equals(m.getFileName()) && "my_material_slime_s1".equals(m.getId())));
        // Checked only when editView exists.
        if (main.editView != null) assertEquals(View.VISIBLE, main.editView.getVisibility());
    }

    @Test
    public void photoIsCopiedScaledAndAddedAsPictureInMy() throws Exception {
        // With storage already granted, tapping the photo card opens the gallery at once instead
        // of a permission request.
        grantStorage();
        ShadowActivity.IntentForResult request = openFromHome();
        PluginJalriToActivity pj = start(request);
        Uri uri = galleryPicture(pj, "11");

        ShadowActivity.IntentForResult gallery = tapPhoto(pj);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(123, gallery.requestCode);
        pick(pj, gallery, uri);

        // The copy finishes off the main thread; waitFor drains the looper until the screen
        // finishes, for up to 5 s.
        assertTrue(waitFor(pj::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(pj).getResultCode());
        // The name comes from the picture counter that freshState cleared, so the first copy is
        // photo1.png.
        assertEquals("photo1.png", photoName(pj));
        // The copy lands in the app's external Picture folder and must not be empty.
        assertTrue(new File(pj.getExternalFilesDir("Picture"), "photo1.png").length() > 0);

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(pj).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the home activity has the result, photo1 is stored as a picture material and the
        // engine is told to load it.
        assertTrue(my().stream().anyMatch(m -> "photo1".equals(m.getFileName()) && MaterialStore.isPictureMaterial(m)));
        assertTrue(log("UnityPlayer").contains("loadPictureImg(photo1)"));
    }

    @Test
    public void deniedPermissionCopiesNothing() throws Exception {
        PluginJalriToActivity pj = start(openFromHome());
        galleryPicture(pj, "12");
        // Storage is not granted here, so the tap asks for the permission first.
        ShadowActivity.IntentForResult asked = tapPhoto(pj); // the system's permission dialog, not the gallery
        assertNotEquals(Intent.ACTION_PICK, asked.intent.getAction());

        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // -1 is PERMISSION_DENIED, for both reading and writing.
        pj.onRequestPermissionsResult(asked.requestCode, storage, new int[] {-1, -1});
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(pj).getNextStartedActivityForResult());
        assertFalse(pj.isFinishing());
        File dir = pj.getExternalFilesDir("Picture");
        // getExternalFilesDir may return null, which also counts as no file.
        assertTrue(dir == null || !new File(dir, "photo1.png").exists());
    }

    /** Reading granted, writing denied with a rationale to show: a denial the user may still be asked about again. */
    @Test
    public void aLaterDeniedPermissionIsJudgedByItsOwnRationale() throws Exception {
        PluginJalriToActivity pj = start(openFromHome());
        // Only writing gets a rationale; reading is answered 0, granted.
        shadowOf(pj.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Boolean[] answer = new Boolean[2];
        List<String> storage = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The lambda returns Unit to satisfy the Kotlin function type the fragment expects.
        PermissionFragment.launch(pj.getSupportFragmentManager(), storage, (granted, permanent) -> {
            answer[0] = granted;
            answer[1] = permanent;
            return Unit.INSTANCE;
        });
        // Running pending transactions makes the fragment findable under its "permission" tag
        // right away.
        pj.getSupportFragmentManager().executePendingTransactions();
        Fragment asking = pj.getSupportFragmentManager().findFragmentByTag("permission");
        asking.onRequestPermissionsResult(123, storage.toArray(new String[0]), new int[] {0, -1});
        // Not granted, because writing was denied, and not permanent, because the system would
        // still show a rationale for it.
        assertEquals(Boolean.FALSE, answer[0]);
        assertEquals(Boolean.FALSE, answer[1]);
    }

    @Test
    public void everySecondOpeningShowsAnInterstitialAndEachIsLogged() {
        openCreate();
        openCreate();
        // Exactly one interstitial over two openings, while each opening logs its own analytics
        // event; count looks only at INFO and above.
        assertEquals(1, count("AdNetwork", "interstitial ad shown on PluginJalriToActivity"));
        assertEquals(2, count("FirebaseAnalytics", "OPEN_CREATE_SLIME"));
    }
}
