/*
 * The store, key and callback are held as Object and cast only when invoked, so type mismatches
 * surface on the first call. Kind 0 writes before notifying, so the callback sees the value
 * already persisted. Kind 1 writes nothing for non-null values and leaves storing to the callback.
 */
package unnamed;

import app.api.ApiExtensionsKt;
import com.blankj.utilcode.util.SPUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

/**
 * Writers bound to an SPUtils store and a key. Kind 0 saves any value as JSON. Kind 1 removes the
 * key on null and otherwise passes the value to the callback. Other kinds throw.
 */
public final class SpSetAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int kind;
    public final Object target;
    public final Object key;
    public final Object callback;

    public SpSetAction(int i, Object obj, Object obj2, Object obj3) {
        super(1);
        this.kind = i;
        this.target = obj;
        this.key = obj2;
        this.callback = obj3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if (obj == null) {
                // A null value clears the stored key
                SPUtils preferenceStore = (SPUtils) this.target;
                String str = (String) this.key;
                Objects.requireNonNull(preferenceStore);
                // Throws NullPointerException with this message when the key is null, so remove is
                // never reached with a null key.
                Objects.requireNonNull(str, "Argument 'key' of type String (#0 out of 1, zero-based) is marked by @androidx.annotation.NonNull but got null for it");
                preferenceStore.remove(str);
            } else {
                ((Function1) this.callback).invoke(obj);
            }
        } else {
            // Stores the value as JSON, then notifies the optional callback
            ((SPUtils) this.target).put((String) this.key, ApiExtensionsKt.getGson().toJson(obj));
            // On this path the callback may be null, unlike kind 1.
            Function1 function1 = (Function1) this.callback;
            if (function1 != null) {
                function1.invoke(obj);
            }
        }
        return Unit.INSTANCE;
    }
}
