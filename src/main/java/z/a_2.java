package z;

import java.util.Iterator;

/** A sequence as an Iterable. */
public final class a_2 implements Iterable<Object> {
    public final Iterable<Object> sequence;

    public a_2(Iterable<Object> sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator<Object> iterator() {
        return sequence.iterator();
    }
}
