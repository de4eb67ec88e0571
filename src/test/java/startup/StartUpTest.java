/*
 * Starts MainActivity against StubServer and checks what the start-up sync leaves behind. That is
 * the cached settings and catalogue in the ASMRApi preferences, a VipManager config, one counted
 * app open and one scheduled notification work. It then checks one download that succeeds and one
 * the host refuses. Every test first waits on Host.awaitStartUpSync, so its checks never race the
 * sync.
 */
package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import androidx.lifecycle.LiveData;
import androidx.work.WorkManager;

import com.belbelor.slime.unity.MainActivity;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import app.api.ASMRApi;
import app.api.Material2;
import app.guide.ui.AppOpenHandler;
import app.guide.ui.VipManager;
import app.resource.download.DownloadStateKt;
import support.Host;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private static File stored(String resName) {
        return new File(Utils.getApp().getExternalFilesDir("Assetbundles"), resName);
    }

    @Test
    public void startUpSyncCachesTheServersSettingsAndMaterialList() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.awaitStartUpSync();
        SPUtils prefs = SPUtils.getInstance("ASMRApi");
        // The cached settings must contain this JVM's server URL, which shows they were fetched
        // from StubServer.
        assertTrue(prefs.getString("networkSettings").contains(Host.server().url()));
        assertTrue(prefs.contains("cachedMaterialList"));
        assertTrue(ASMRApi.INSTANCE.getNetworkSettings2().getClientConfig().getResourceServer().getBaseUrl().startsWith(Host.server().url()));
        assertNotNull(VipManager.config);
        assertEquals(1, AppOpenHandler.INSTANCE.getOpenAppTimes2()); // AppOpenManager counted the app open
        // Exactly one entry under the unique name localNotificationName shows the notification
        // work was enqueued for this start.
        assertEquals(1, WorkManager.getInstance(Utils.getApp()).getWorkInfosForUniqueWork("localNotificationName").get().size());
    }

    @Test
    public void aTappedDownloadWritesTheFilesAndEndsAt100() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.awaitStartUpSync();
        // The second material of the first catalogue group, taken from the server's own list so
        // that the download can succeed.
        Material2 material = ASMRApi.INSTANCE.getMaterialList().get(0).getList().get(1);
        LiveData<Integer> progress = DownloadStateKt.download(material);
        // progress ends at 100 on success and at -1 on failure, as these two tests show; polling
        // waits on that value, and the files are checked afterwards.
        Host.idleUntil(() -> progress.getValue() != null && progress.getValue() == 100);
        for (String res : material.getResources()) assertTrue(stored(res).length() > 0);
        // The state getState returns for the same material holds the finished value too, so other
        // readers of that state see the download as done.
        assertEquals(100, (int) DownloadStateKt.getState(material).progress.getValue());
    }

    @Test
    public void aDownloadTheHostRefusesEndsAtMinusOne() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.awaitStartUpSync();
        // Built by hand with one resource name the host does not serve, so the download must fail
        // and leave no file behind.
        Material2 material = new Material2("missing", "missing", 0, 0, "missing",
                Collections.singletonList("Slimes/not-on-the-host.slm"), 0, false);
        LiveData<Integer> progress = DownloadStateKt.download(material);
        Host.idleUntil(() -> progress.getValue() != null && progress.getValue() == -1);
        assertTrue(!stored("Slimes/not-on-the-host.slm").exists());
    }
}
