package A;

import java.util.Iterator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import kotlin.jvm.functions.Function1;

/** A lazy sequence over another: mode 2 maps each element through fn, mode 1 keeps those fn accepts. */
public final class c_2 implements Iterable<Object> {
    public final Iterable<?> source;
    public final Function1 fn;
    public final int mode;

    public c_2(Iterable<?> source, Function1 fn, int mode) {
        this.source = source;
        this.fn = fn;
        this.mode = mode;
    }

    @Override
    public Iterator<Object> iterator() {
        @SuppressWarnings("unchecked")
        Stream<Object> items = StreamSupport.stream((java.util.Spliterator<Object>) source.spliterator(), false);
        return (mode == 1 ? items.filter(x -> (Boolean) fn.invoke(x)) : items.map(fn::invoke)).iterator();
    }
}
