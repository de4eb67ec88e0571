/*
 * Checks that on a Wi-Fi connection, starting the app writes every resource of every catalogue
 * material to the Assetbundles folder without any tap. The connectivity shadow is set before the
 * activity is built. The test then waits for the start-up sync and polls the disk with
 * Host.idleUntil until each file exists.
 */
package startup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belbelor.slime.unity.MainActivity;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import app.api.ASMRApi;
import app.api.Material2;
import app.api.MaterialGroup;
import support.Host;

/** The background preload after the settings arrive, on Wi-Fi (a class of its own: a fresh JVM, no download yet). */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {
    /**
     * Resolves a resource name that may contain a subfolder, such as Slimes/x.slm, under the app's
     * external Assetbundles folder, where downloads land.
     */
    private static File stored(String resName) {
        return new File(Utils.getApp().getExternalFilesDir("Assetbundles"), resName);
    }

    @Test
    public void onWifiEveryCatalogueMaterialIsPreloaded() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the activity is built, so start-up already sees a connected Wi-Fi network of
        // type TYPE_WIFI.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.awaitStartUpSync();
        // Returns false at the first missing file, so the main looper keeps running until the
        // whole catalogue is stored or the 30-second limit in idleUntil fails the test.
        Host.idleUntil(() -> {
            for (MaterialGroup group : ASMRApi.INSTANCE.getMaterialList()) {
                for (Material2 material : group.getList()) {
                    for (String res : material.getResources()) if (!stored(res).exists()) return false;
                }
            }
            return true;
        });
    }
}
