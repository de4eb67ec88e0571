/*
 * Runs the local notification worker synchronously and checks what it posts through Robolectric's
 * NotificationManager shadow. The local hour is set by swapping the JVM default TimeZone, not by
 * changing the clock. Because that default is process-wide, restoreZone puts the saved zone back
 * after every test.
 */
package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import app.notify.NotificationHelper;
import com.belbelor.slime.notify.LocalNotificationWorker;
import com.belbelor.slime.unity.MainActivity;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Asset `notify` has one entry per weekday at 20:00, so at 20:30 local time exactly one entry matches. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationWorkerTest {
    private final TimeZone saved = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    /** Picks a time zone in which it is now hour:minute. */
    private static void setLocalTime(int hour, int minute) {
        long day = 86_400_000L;
        // The whole days in the current time drop out under floorMod, and the result is kept
        // between -12 h and +12 h. For example, at 05:00 UTC, aiming for 20:30 gives
        // floorMod(73.8M - 18M + 43.2M, 86.4M) - 43.2M = -30.6M ms, which is -8.5 h.
        long offset = Math.floorMod((hour * 60L + minute) * 60_000L - System.currentTimeMillis() + day / 2, day) - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    private void runWorker() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        new LocalNotificationWorker(app, params).doWork();
    }

    @Test
    public void matchingEntryPostsOnceADay() {
        setLocalTime(20, 30);
        runWorker();
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(manager.getNotificationChannel(NotificationHelper.CHANNEL_ID));

        // A second run the same day must leave exactly one notification.
        runWorker();
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void otherHourPostsNothing() {
        setLocalTime(9, 30);
        runWorker();
        assertEquals(0, shadowOf(manager).size());
    }
}
