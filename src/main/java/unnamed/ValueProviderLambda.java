/*
 * Zero-argument function that returns the object it was built with, cast to n0. Kinds 0 and 1
 * return the same value.
 */
package unnamed;

import i.a.a.a.v0.b.h0;
import i.a.a.a.v0.b.n0;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ValueProviderLambda extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public ValueProviderLambda(int i, Object obj) {
        // The 0 passed to Lambda is the arity, matching Function0.
        super(0);
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                return ((n0) this.target);
            }
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
        return ((n0) this.target);
    }
}
