package t;

import java.io.BufferedReader;
import java.util.Iterator;

/** A sequence that can be iterated once: the matches of a regex, or the lines of a reader. */
public final class b_2 implements Iterable<Object> {
    private Iterator<?> items;

    public b_2(Iterable<?> source) {
        this.items = source.iterator();
    }

    public b_2(BufferedReader reader) {
        this.items = reader.lines().iterator();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Object> iterator() {
        Iterator<?> once = items;
        if (once == null) throw new IllegalStateException("This sequence can be consumed only once.");
        items = null;
        return (Iterator<Object>) once;
    }
}
