/*
 * Gson type token fixing Integer as the reflected generic type.
 */
package app.guide.ui;

import com.google.gson.reflect.TypeToken;

public final class IntTokenTwo extends TypeToken<Integer> {
    public IntTokenTwo() {
    }
}
