/*
 * Support shared by the Robolectric tests. It starts StubServer once per JVM and hands its API URL
 * to the app through the asmr.api.url system property. It feeds ShadowMediaPlayer media info for
 * each raw resource and pumps the main looper while background work finishes. server() must run
 * before the app reads that property, which HostApp.onCreate does first. idleUntil is the one
 * waiting loop, and awaitStartUpSync is built on it.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.api.ASMRApi;
import app.guide.ui.VipManager;
import server.StubServer;

/** The host's part under Robolectric: the app's server on this machine, the setting that points the app at it, media info, the main looper. */
public final class Host {
    /**
     * Held for the whole JVM, so every test in it shares one server and its request counts.
     */
    private static StubServer server;

    private Host() {}

    /** Starts the stub server once per JVM and points the app's API setting at it; call before the app starts. */
    public static synchronized StubServer server() {
        // With the method synchronized, this null check lets the server start only once even if
        // two threads call together.
        if (server == null) {
            server = StubServer.start();
            // Set only on first start; the property then holds for every later app start in this
            // JVM.
            System.setProperty("asmr.api.url", server.apiUrl());
        }
        return server;
    }

    /**
     * Registers media info for every raw resource of the app, however the app opens it: by Uri (name or id)
     * or by file descriptor (openRawResourceFd, as VideoPlayer does). Each open gives a new descriptor, so a
     * descriptor source is known by its offset in the app's resource file, which is one raw resource's.
     */
    public static void registerMedia() {
        String pkg = Utils.getApp().getPackageName();
        // After this, a descriptor source is named raw@ plus its offset, such as raw@4096,
        // whatever descriptor object was opened.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // A 10000 ms duration and no preparation delay, shared by every registered source.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        // Reflects over the generated R.raw class, where each public static int field is one raw
        // resource id.
        for (Field field : com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.raw.class.getFields()) {
            try {
                int id = field.getInt(null);
                // The same media is registered under both the name Uri and the numeric id Uri, so
                // either lookup finds it.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.getApp(), Uri.parse("android.resource://" + pkg + "/" + field.getName())), info);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.getApp(), Uri.parse("android.resource://" + pkg + "/" + id)), info);
                // Left open, as the app leaves its own: closing needs java.io opened to Robolectric.
                AssetFileDescriptor fd = Utils.getApp().getResources().openRawResourceFd(id);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()), info);
            } catch (IllegalAccessException e) {
                // Stops the test setup if an R field cannot be read, rather than leaving a
                // resource unregistered.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // Wall-clock deadline of 30 s; a condition already true skips the loop and gets only the
        // final idle.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle runs queued main-thread work; the 20 ms sleep lets background threads, such as
            // calls to StubServer, post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle after success runs whatever the finishing step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the start-up sync has cached the confirm data and reloaded VipManager's config with it, its last step. */
    public static void awaitStartUpSync() {
        // Both must hold: the confirm data key exists and VipManager.sceneInfo is the very object
        // ASMRApi.getConfirmData returns, compared by identity.
        idleUntil(() -> SPUtils.getInstance("ASMRApi").contains("cachedConfirmData")
                && VipManager.sceneInfo == ASMRApi.getConfirmData());
    }
}
