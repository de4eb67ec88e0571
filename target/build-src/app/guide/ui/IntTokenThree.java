package app.guide.ui;

import h.e.e.f0.a;

/**
 * Binding Integer in the superclass keeps the type argument readable by reflection.
 */
public final class IntTokenThree extends a<Integer> {
    public IntTokenThree() {
    }
}
