/*
 * Static helpers shared by the create-slime, free-picture and settings tests. waitFor alternates
 * between draining the main looper and short sleeps, so that work on other threads can finish and
 * post back. freshState resets the process-wide stores and switches and is meant for each @Before.
 * The gallery helpers register an in-memory PNG under a content Uri, tap the photo card and answer
 * the gallery request, while photoName, log and count read back results and logged messages.
 */
package create;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import adnetwork.AdNetwork;
import app.api.MaterialStore;
import app.guide.ui.PermissionFragment;
import app.vip.status.VipStatus;

/** What the create-slime and settings tests share: the gallery, the wait for the copy, the logs of the stand-ins. */
final class CreateTests {
    private CreateTests() {}

    /** Runs the main looper, with pauses for work on other threads, until [done] holds or 5 s pass. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(done, 5000);
    }

    static boolean waitFor(BooleanSupplier done, int millis) throws InterruptedException {
        // The time limit is spent in 20 ms steps, so 5000 ms allows 250 rounds. The condition is
        // checked before each round and once more at the end, so a condition met during the last
        // round still returns true.
        for (int i = 0; i < millis / 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Statics outlive a test under Robolectric: forget the own materials, the picture count and the ad switches. */
    static void freshState() {
        // These keys hold the own material group and the running index that numbers photo files.
        MaterialStore.preferences.remove("MyASMRMaterialGroup");
        MaterialStore.preferences.remove("my_asmr_material_picture_index");
        // Dropping the cached group makes the next load read the cleared preferences.
        MaterialStore.cachedGroup = null;
        PermissionFragment.pendingCallback = null;
        VipStatus.INSTANCE.setVipForTest(false);
        // Ads always fill here, so interstitial counts depend only on how often a screen opens.
        AdNetwork.setFill(true);
    }

    static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A gallery picture of 64x48 under a content Uri that the app's resolver can open (more than once). */
    static Uri galleryPicture(Activity activity, String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black 64x48 RGB image, encoded as PNG in memory.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = png.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        // The supplier makes a new stream on every open, which is why the picture can be read more
        // than once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    /** Taps the photo card (storage permission already decided) and returns the gallery request it opened, or null. */
    static ShadowActivity.IntentForResult tapPhoto(PluginJalriToActivity pj) {
        pj.findViewById(R.id.cardView2).performClick();
        // Idling lets click handlers that post to the main looper start their activity before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(pj).getNextStartedActivityForResult();
    }

    /** The gallery answers [gallery] with the picture [uri]. */
    static void pick(PluginJalriToActivity pj, ShadowActivity.IntentForResult gallery, Uri uri) {
        // The picked picture travels as the result's data Uri, as a gallery returns it.
        shadowOf(pj).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Create slime, opened on its own as the home panel and the store open it. */
    static PluginJalriToActivity openCreate() {
        return Robolectric.buildActivity(PluginJalriToActivity.class).setup().get();
    }

    static String photoName(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        // Null when the activity set no result intent, as when it closes through its back control.
        return data == null ? null : data.getStringExtra("photo_name");
    }

    /** Everything logged under [tag] (Unity messages: UnityPlayer, ads: AdNetwork, analytics: FirebaseAnalytics). */
    static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    static long count(String tag, String text) {
        // Only messages at INFO level or above count, so debug or verbose lines with the same text
        // are ignored.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.type >= Log.INFO && l.msg.contains(text)).count();
    }
}
