/*
 * Drives UnlockManager.onUnlockResult directly and checks the per-day tally in
 * UnlockStats.dailyUnlockCounts, which is keyed by formatDate of a timestamp. The unlock path
 * changes the types of shared Material2 objects, so every type is saved before each test and
 * written back after it.
 */
package unlock;

import static org.junit.Assert.assertEquals;

import com.belbelor.slime.unity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.IdentityHashMap;
import java.util.Map;

import app.api.Material2;
import app.guide.ui.UnlockManager;
import app.guide.ui.UnlockStats;

/** The daily limit: the fifth video unlock of a day makes every material free; the fourth does not. */
@RunWith(RobolectricTestRunner.class)
public class DailyLimitTest {
    /**
     * An IdentityHashMap keys by object identity, so each shared Material2 keeps its own saved
     * type even if two of them compare equal.
     */
    private final Map<Material2, Integer> types = new IdentityHashMap<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        UnlockTestSupport.reset();
        for (Material2 material : UnlockManager.INSTANCE.getAllMaterials()) {
            types.put(material, material.getType());
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreTypes() {
        for (Map.Entry<Material2, Integer> entry : types.entrySet()) {
            entry.getKey().setType(entry.getValue());
        }
    }

    private void unlock(Material2 material) {
        // status.fileName is pointed at the material before success is reported, so the result
        // applies to that material.
        activity.status.fileName = material.getFileName();
        UnlockManager.INSTANCE.onUnlockResult(true);
    }

    @Test
    public void fifthUnlockOfTheDayFreesEverything() {
        Material2 first = UnlockTestSupport.videoMaterial(0);
        Material2 second = UnlockTestSupport.videoMaterial(1);
        // Seeding today with 3 makes the first unlock the fourth of the day (only that material
        // goes to type 0). It makes the second unlock the fifth, which sets every material to type
        // 0.
        UnlockStats.dailyUnlockCounts.put(UnlockStats.formatDate(System.currentTimeMillis()), 3);

        unlock(first);
        assertEquals(4, UnlockStats.getTodayUnlockCount());
        assertEquals(Integer.valueOf(0), first.getType());
        assertEquals(Integer.valueOf(3), second.getType());

        unlock(second);
        assertEquals(5, UnlockStats.getTodayUnlockCount());
        for (Material2 material : UnlockManager.INSTANCE.getAllMaterials()) {
            assertEquals(material.getFileName(), Integer.valueOf(0), material.getType());
        }
    }

    @Test
    public void earlierDaysDoNotCount() {
        // Going back 24 hours gives the previous day's date key, so its count of 9 must not show
        // up in today's total.
        long dayBefore = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        UnlockStats.dailyUnlockCounts.put(UnlockStats.formatDate(dayBefore), 9);
        assertEquals(0, UnlockStats.getTodayUnlockCount());
    }
}
