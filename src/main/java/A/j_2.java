/*
 * Static text helpers that work on String or CharSequence; only t uses a regular expression, and
 * only to split on a quoted literal delimiter. Each method stands alone and keeps no state.
 */
package A;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** String helpers. */
public final class j_2 {
    /**
     * Also counts Unicode space separators such as the no-break space, which
     * Character.isWhitespace alone rejects.
     */
    private static boolean blank(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /** The first n characters. */
    public static String x(String s, int n) {
        // n must not be negative, or substring throws; a string no longer than n comes back
        // unchanged.
        return s.length() <= n ? s : s.substring(0, n);
    }

    /** Without leading and trailing whitespace. */
    public static CharSequence y(CharSequence cs) {
        int start = 0;
        int end = cs.length();
        while (start < end && blank(cs.charAt(start))) start++;
        while (end > start && blank(cs.charAt(end - 1))) end--;
        return cs.subSequence(start, end);
    }

    public static boolean o(CharSequence cs, char ch) {
        return cs.toString().indexOf(ch) >= 0;
    }

    /** The part before the first ch, or all of s. */
    public static String w(String s, char ch) {
        int index = s.indexOf(ch);
        return index < 0 ? s : s.substring(0, index);
    }

    /** s with ch trimmed from both ends. */
    public static String z(String s, char ch) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == ch) start++;
        while (end > start && s.charAt(end - 1) == ch) end--;
        return s.substring(start, end);
    }

    public static int q(CharSequence cs) {
        // Index of the last character; an empty sequence gives -1.
        return cs.length() - 1;
    }

    /** s without its last n characters. */
    public static String p(String s, int n) {
        // A count past the length gives ""; a negative n pushes the end past the length, and
        // substring throws.
        return s.substring(0, Math.max(0, s.length() - n));
    }

    public static String s(String s, String prefix) {
        // Removes the prefix once only: s("aab", "a") gives "ab".
        return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    public static List<String> t(CharSequence cs, String delimiter) {
        // Limit -1 keeps trailing empty parts: "a,,b," split on "," gives [a, , b, ]. The list
        // from Arrays.asList cannot grow or shrink.
        return Arrays.asList(cs.toString().split(Pattern.quote(delimiter), -1));
    }
}
