/*
 * Builds strings in two steps: newBuilder seeds a StringBuilder with a prefix, and appendAndBuild
 * adds a value and a suffix to that same builder before returning its text.
 */
package util;

/** Small StringBuilder helpers used by generated toString methods. */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    /** A new builder that starts with the given prefix. */
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    /** Appends value and then suffix, and returns the built string. */
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        // The caller's builder is changed, so calling this twice on one builder appends both
        // times.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
