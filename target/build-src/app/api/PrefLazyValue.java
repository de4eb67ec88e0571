package app.api;

import java.util.Objects;

/**
 * Lazy value that depends on whether a key exists in storage.
 */
public final class PrefLazyValue extends i.x.c.k implements i.x.b.a {
    public final h.c.a.a.k preferences;
    public final String key;
    public final i.x.b.a defaultProvider;
    public final Object defaultValue;

    @Override
    public final Object a() {
        h.c.a.a.k preferences = this.preferences;
        String key = this.key;
        Objects.requireNonNull(preferences);
        Objects.requireNonNull(key, "Argument 'key' of type String (#0 out of 1, zero-based) is marked by @androidx.annotation.NonNull but got null for it");

        // If the key is present the provider's value is returned, otherwise the fixed
        // defaultValue. The stored value itself is never read.
        return preferences.a.contains(key) ? this.defaultProvider.a() : this.defaultValue;
    }

    public PrefLazyValue(h.c.a.a.k preferences, String key, i.x.b.a defaultProvider, Object obj) {
        super(0);
        this.preferences = preferences;
        this.key = key;
        this.defaultProvider = defaultProvider;
        this.defaultValue = obj;
    }
}
