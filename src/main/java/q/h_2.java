package q;

import java.util.Collection;

public final class h_2 {
    /** The size of a collection, or 10 for another iterable. */
    public static int m(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
