/*
 * Property delegate that reads through a cached value. The first get, or any get while the cache
 * holds null, calls initializer, and each set passes the new value to onWrite before caching it.
 * Both paths lock on the delegate itself, so reads and writes do not interleave.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class SyncPropertyDelegate<T> implements ReadWriteProperty<Object, T> {
    public T cachedValue;
    public final Function0<T> initializer;
    public final Function1<T, Unit> onWrite;

    public SyncPropertyDelegate(Function0<? extends T> readValue, Function1<? super T, Unit> writeValue) {
        Intrinsics.checkNotNullParameter(readValue, "readValue");
        Intrinsics.checkNotNullParameter(writeValue, "writeValue");
        this.initializer = (Function0<T>) readValue;
        this.onWrite = (Function1<T, Unit>) writeValue;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T valueStore) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        synchronized (this) {
            // onWrite runs first, so if it throws, the cache keeps the previous value.
            this.onWrite.invoke(valueStore);
            this.cachedValue = valueStore;
        }
    }

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        T t;
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        synchronized (this) {
            t = this.cachedValue;
            // A null from the initializer is not remembered, so the next get calls it again.
            if (t == null) {
                t = this.initializer.invoke();
                this.cachedValue = t;
            }
        }
        return t;
    }
}
