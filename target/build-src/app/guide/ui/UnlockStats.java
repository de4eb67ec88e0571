package app.guide.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class UnlockStats {
    /**
     * Always null.
     */
    public static final UnlockStats NONE = null;
    public static final h.c.a.a.k prefs = h.c.a.a.k.d();
    public static final Set<String> unlockedFileNames;
    public static final h.c.a.a.k dailyUnlockCounts;

    public static final int getTodayUnlockCount() {
        String formatDate = formatDate(System.currentTimeMillis());
        h.c.a.a.k counts = dailyUnlockCounts;
        Objects.requireNonNull(counts);
        // Other days are ignored, so an earlier day's count is never reset, only no longer read.
        return counts.a.contains(formatDate) ? counts.h(formatDate, 0) : 0;
    }

    public static final String formatDate(long time) {
        // SimpleDateFormat is not thread-safe, so one instance is cached per thread. The default
        // time zone applies, so days split at local midnight.
        ThreadLocal<Map<String, SimpleDateFormat>> threadLocal = h.c.a.a.p_2.a;
        Map<String, SimpleDateFormat> formats = threadLocal.get();
        SimpleDateFormat dateFormat = formats.get("yyyy-MM-dd");
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            formats.put("yyyy-MM-dd", dateFormat);
        }
        String format = dateFormat.format(new Date(time));
        return format;
    }

    static {
        LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
        Objects.requireNonNull(prefs);
        // Loaded once at class init, with an empty set as the default. Later unlocks add to this
        // same set.
        unlockedFileNames = prefs.a.getStringSet("UnlockManager.unlockedMaterialFileNameList", linkedHashSet);
        dailyUnlockCounts = h.c.a.a.k.e("UnlockManager.day2UnlockedTimesSPUtils");
    }
}
