/*
 * Application class for the tests: it starts StubServer, removes stale confirm data, creates the
 * manifest's content providers by reflection and runs App.onCreate. It then blocks for up to 10 s
 * until the server has seen a new confirm request. The count read before the app starts is the
 * baseline, and any rise means this start's sync has asked.
 */
package support;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.belbelor.slime.app.App;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import server.StubServer;

/**
 * The app as the host starts it: the server stand-in runs and the app's API setting points at it, and the
 * manifest's content providers (WorkManager's and ProcessLifecycleOwner's start-up) are created before
 * App.onCreate, as Android does; Robolectric creates none by itself. The test begins once App's start-up
 * sync has had its answers, so that a sync of this start does not reload the config under a test.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        StubServer server = Host.server();
        // Baseline taken before the app starts, so confirm requests from earlier starts in this
        // JVM are not counted as this one's.
        int confirms = server.requestCount(StubServer.CONFIRM_PATH);
        // The app's preferences (SPUtils) outlive a test: the confirm data an earlier start cached goes, so
        // that Host.awaitStartUpSync waits for this start's sync.
        Utils.init(this);
        // Utils.init comes first since SPUtils works from it; the true argument commits at once,
        // so the removal is written before the app reads it.
        SPUtils.getInstance("ASMRApi").remove("cachedConfirmData", true);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo providerInfo : info.providers) {
                    // Each provider is built by its no-argument constructor; attachInfo then runs
                    // its onCreate with this context.
                    ContentProvider provider = (ContentProvider) Class.forName(providerInfo.name).getDeclaredConstructor().newInstance();
                    provider.attachInfo(this, providerInfo);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A failed package lookup or provider creation stops the app from starting.
            throw new IllegalStateException(e);
        }
        super.onCreate();
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (server.requestCount(StubServer.CONFIRM_PATH) == confirms && System.currentTimeMillis() < end) Thread.sleep(20);
            Thread.sleep(300); // the last answer is read and applied
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
