/*
 * Tests the resource downloader against a local HTTP server that is started fresh for each test on
 * a free loopback port. Paths under /Slimes/ get a 200 with a zeroed 50000-byte body, and every
 * other path gets a 404 with no body. awaitEnd polls the returned LiveData and drains the
 * Robolectric main looper between sleeps, because progress is posted there while the transfer runs
 * elsewhere. The group test drives CachedBatchObserver by hand, with one progress array, one
 * timestamp and the static downloads map shared between the two observers.
 */
package app.resource.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Ref;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Edges of one resource download: it ends at exactly 100 with the file in place, or at -1 with the key freed. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCallbackTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;
    private String base;
    /**
     * All zero bytes; the tests check only its length against the written file.
     */
    private final byte[] body = new byte[50000];

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back into base after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().startsWith("/Slimes/");
            // A length of -1 means no body follows, so the 404 ends with headers only.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 s in all, and returns as soon as the value
     * is 100 or -1. On timeout it returns the current value, possibly null, so the failing
     * assertion shows where progress stopped.
     */
    private static Integer awaitEnd(LiveData<Integer> progress) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Integer value = progress.getValue();
            if (value != null && (value == 100 || value == -1)) {
                return value;
            }
            Thread.sleep(50);
        }
        return progress.getValue();
    }

    @Test
    public void successWritesFileIntoNewDirectoryAndEndsAt100() throws Exception {
        File target = new File(dir.getRoot(), "Slimes/a.slm");
        LiveData<Integer> progress = AssetDownloader.INSTANCE.download(base + "/Slimes/a.slm", target.getPath(), "t-ok");
        assertEquals(Integer.valueOf(100), awaitEnd(progress));
        assertEquals(body.length, Files.size(target.toPath()));
        // The temporary .part file must be gone once the target is in place.
        assertFalse(new File(target.getPath() + ".part").exists());
    }

    @Test
    public void notFoundEndsAtMinusOneLeavesNoFileAndAllowsRetry() throws Exception {
        File target = new File(dir.getRoot(), "missing.slm");
        LiveData<Integer> first = AssetDownloader.INSTANCE.download(base + "/missing.slm", target.getPath(), "t-404");
        assertEquals(Integer.valueOf(-1), awaitEnd(first));
        assertFalse(target.exists());
        // A failed download must drop its key from the static map, or the retry below could be
        // handed the same LiveData.
        assertFalse(AssetDownloader.downloads.containsKey("t-404"));
        LiveData<Integer> retry = AssetDownloader.INSTANCE.download(base + "/missing.slm", target.getPath(), "t-404");
        // A reference comparison: a different LiveData shows that a new download started instead
        // of the failed one being reused.
        assertTrue(retry != first);
    }

    /** A group with one failed resource stays failed while another resource of it still reports progress. */
    @Test
    public void aGroupStaysFailedWhenAnotherResourceGoesOn() {
        MutableLiveData<Integer> failing = new MutableLiveData<>();
        MutableLiveData<Integer> going = new MutableLiveData<>();
        MutableLiveData<Integer> group = new MutableLiveData<>();
        // One slot per resource, at the index each observer is given (0 and 1).
        int[] progresses = new int[2];
        Ref.LongRef lastProgress = new Ref.LongRef();
        List<String> names = Arrays.asList("a", "b");
        AssetDownloader.downloads.put("t-group", group);
        failing.observeForever(new CachedBatchObserver(failing, 0, group, progresses, 200, lastProgress, "t-group", null, names));
        going.observeForever(new CachedBatchObserver(going, 1, group, progresses, 200, lastProgress, "t-group", null, names));
        going.setValue(30);
        // The -1 arrives between progress values of the other resource, so the later 80 and 100
        // must not replace the group's failure.
        failing.setValue(-1);
        going.setValue(80);
        going.setValue(100);
        assertEquals(Integer.valueOf(-1), group.getValue());
        assertFalse(AssetDownloader.downloads.containsKey("t-group"));
        // The going observer must have removed itself once the group ended.
        assertFalse(going.hasObservers());
    }

    @Test
    public void unreachableHostAndMissingHostEndAtMinusOne() throws Exception {
        String target = new File(dir.getRoot(), "x").getPath();
        // Nothing is expected to listen on loopback port 1, and "null/x" has no scheme or host;
        // both must end at -1 rather than leave the poll waiting.
        assertEquals(Integer.valueOf(-1), awaitEnd(AssetDownloader.INSTANCE.download("http://127.0.0.1:1/x", target, "t-dead")));
        assertEquals(Integer.valueOf(-1), awaitEnd(AssetDownloader.INSTANCE.download("null/x", target, "t-nohost")));
    }
}
