/*
 * Zero-argument function that, on each call, returns the provider's value when the preferences
 * contain the key and the fixed default otherwise.
 */
package app.api;

import com.blankj.utilcode.util.SPUtils;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PrefLazyValue<T> extends Lambda<T> implements Function0<T> {
    public final SPUtils preferences;
    public final String key;
    public final Function0 valueProvider;
    public final Object defaultValue;

    @Override
    public final T invoke() {
        SPUtils preferences = this.preferences;
        String key = this.key;
        Objects.requireNonNull(preferences);
        // A null preferences or key throws NullPointerException before any lookup.
        Objects.requireNonNull(key, "Argument 'key' of type String (#0 out of 1, zero-based) is marked by @androidx.annotation.NonNull but got null for it");

        // The provider runs only when the key exists and its result is not cached, so each call
        // checks and reads again.
        return (T) (preferences.contains(key) ? this.valueProvider.invoke() : this.defaultValue);
    }

    public PrefLazyValue(SPUtils preferences, String key, Function0 valueProvider, T obj) {
        super(0);
        this.preferences = preferences;
        this.key = key;
        this.valueProvider = valueProvider;
        this.defaultValue = obj;
    }
}
