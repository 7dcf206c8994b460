package q;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** The empty map. */
public final class o_2 extends AbstractMap<Object, Object> {
    public static final o_2 a = new o_2();

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }
}
