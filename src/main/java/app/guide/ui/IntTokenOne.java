/*
 * Gson TypeToken subclass whose captured type argument is Integer.
 */
package app.guide.ui;

import com.google.gson.reflect.TypeToken;

public final class IntTokenOne extends TypeToken<Integer> {
    public IntTokenOne() {
    }
}
