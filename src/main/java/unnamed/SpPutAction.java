/*
 * A one-argument function bound to an SPUtils store and a key. It casts its argument to the type
 * its kind selects, stores it and returns Unit.
 */
package unnamed;

import com.blankj.utilcode.util.SPUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes a value under the key with the SPUtils accessor its kind names: 0 Float, 1 Double (as a
 * String), 2 String, 3 Boolean, 4 Int, 5 Short (as an Int), 6 Long. Other kinds throw.
 */
public final class SpPutAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int kind;
    public final SPUtils spUtils;
    public final String key;

    public SpPutAction(int kind, SPUtils spUtils, String key) {
        super(1);
        this.kind = kind;
        this.spUtils = spUtils;
        this.key = key;
    }

    @Override
    public Unit invoke(Object value) {
        switch (kind) {
            // A wrong-typed argument throws ClassCastException here and in the other casting
            // cases, before anything is written.
            case 0: spUtils.put(key, (Float) value); break;
            // String.valueOf accepts any type, so this case never throws on the cast, and a null
            // argument is stored as the text null.
            case 1: spUtils.put(key, String.valueOf(value)); break;
            case 2: spUtils.put(key, (String) value); break;
            case 3: spUtils.put(key, (Boolean) value); break;
            case 4: spUtils.put(key, (Integer) value); break;
            case 5: spUtils.put(key, ((Short) value).intValue()); break;
            case 6: spUtils.put(key, (Long) value); break;
            default: throw new IllegalArgumentException("kind " + kind);
        }
        return Unit.INSTANCE;
    }
}
