package q;

import kotlin.jvm.functions.Function1;

public final class f_2 {
    /** Joins with separator, each element passed through transform when one is given. */
    public static String n(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                           Function1 transform, int mask) {
        StringBuilder out = new StringBuilder(prefix == null ? "" : prefix);
        String sep = "";
        for (Object item : items) {
            out.append(sep).append(transform == null ? item : transform.invoke(item));
            sep = separator.toString();
        }
        return out.append(postfix == null ? "" : postfix).toString();
    }
}
