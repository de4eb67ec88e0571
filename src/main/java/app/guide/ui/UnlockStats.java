package app.guide.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.blankj.utilcode.util.SPUtils;

public final class UnlockStats {
    /**
     * Always null.
     */
    public static final UnlockStats NONE = null;
    public static final SPUtils prefs = SPUtils.getInstance();
    public static final Set<String> unlockedFileNames;
    public static final SPUtils dailyUnlockCounts;
    private static final ThreadLocal<Map<String, SimpleDateFormat>> DATE_FORMATS = ThreadLocal.withInitial(HashMap::new);

    public static final int getTodayUnlockCount() {
        String formatDate = formatDate(System.currentTimeMillis());
        SPUtils counts = dailyUnlockCounts;
        Objects.requireNonNull(counts);
        // Other days are ignored, so an earlier day's count is never reset, only no longer read.
        return counts.contains(formatDate) ? counts.getInt(formatDate, 0) : 0;
    }

    public static final String formatDate(long time) {
        // SimpleDateFormat is not thread-safe, so one instance is cached per thread. The default
        // time zone applies, so days split at local midnight.
        ThreadLocal<Map<String, SimpleDateFormat>> threadLocal = DATE_FORMATS;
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
        // A copy, since the set SharedPreferences returns must not be modified.
        unlockedFileNames = new LinkedHashSet<>(prefs.getStringSet("UnlockManager.unlockedMaterialFileNameList", linkedHashSet));
        dailyUnlockCounts = SPUtils.getInstance("UnlockManager.day2UnlockedTimesSPUtils");
    }

    /**
     * The same set as unlockedFileNames, under the name of its preference key (the unlocked-count
     * toast reads it so). Declared after the static block, which fills unlockedFileNames first.
     */
    public static final Set<String> unlockedMaterialFileNameList = unlockedFileNames;
}
