package q;

import java.util.LinkedHashMap;

import p.a_2;

public final class q_2 {
    /** A hash table capacity that holds n entries without a resize. */
    public static int l(int n) {
        return n < 3 ? n + 1 : (int) (n / 0.75f + 1.0f);
    }

    /** A LinkedHashMap of the pairs, in order. */
    @SuppressWarnings("unchecked")
    public static <K, V> LinkedHashMap<K, V> m(a_2... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>(l(pairs.length));
        for (a_2 pair : pairs) map.put((K) pair.a, (V) pair.b);
        return map;
    }
}
