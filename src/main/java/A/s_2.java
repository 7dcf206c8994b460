/*
 * Wraps String.replace, which matches literally from left to right: "aaa" with "aa" to "b" gives
 * "ba".
 */
package A;

public final class s_2 {
    /** Replaces every literal oldValue by newValue. */
    public static String n(String s, String oldValue, String newValue) {
        return s.replace(oldValue, newValue);
    }
}
