package app.api;

import i.r_2;

/**
 * Property delegate that reads lazily and writes through. Reads and writes lock on this instance.
 */
public final class SyncPropertyDelegate<T> implements i.y.b<Object, T> {
    public T cachedValue;
    public final i.x.b.a<T> initializer;
    public final i.x.b.l<T, r_2> onWrite;

    public SyncPropertyDelegate(i.x.b.a<? extends T> readValue, i.x.b.l<? super T, r_2> writeValue) {
        i.x.c.j.e(readValue, "readValue");
        i.x.c.j.e(writeValue, "writeValue");
        this.initializer = (i.x.b.a<T>) readValue;
        this.onWrite = (i.x.b.l<T, r_2>) writeValue;
    }

    @Override
    public void a(Object obj, i.a.j<?> property, T valueStore) {
        i.x.c.j.e(obj, "thisRef");
        i.x.c.j.e(property, "property");
        synchronized (this) {
            // onWrite runs before caching, so if it throws, the old cached value stays.
            this.onWrite.g(valueStore);
            this.cachedValue = valueStore;
        }
    }

    @Override
    public T b(Object obj, i.a.j<?> property) {
        T t;
        i.x.c.j.e(obj, "thisRef");
        i.x.c.j.e(property, "property");
        synchronized (this) {
            t = this.cachedValue;
            // A null cache, or an initializer that returns null, makes every read call the
            // initializer again.
            if (t == null) {
                t = this.initializer.a();
                this.cachedValue = t;
            }
        }
        return t;
    }
}
