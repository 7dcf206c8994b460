package z;

import java.util.Iterator;

/** An iterator over a sequence. */
public final class b_2 implements Iterator<Object> {
    public final Iterator<?> items;

    public b_2(Iterable<?> sequence) {
        this.items = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
