package q;

import java.util.LinkedHashMap;

import kotlin.Pair;

public final class q_2 {
    /** A hash table capacity that holds n entries without a resize. */
    public static int l(int n) {
        return n < 3 ? n + 1 : (int) (n / 0.75f + 1.0f);
    }

    /** A LinkedHashMap of the pairs, in order. */
    @SuppressWarnings("unchecked")
    public static <K, V> LinkedHashMap<K, V> m(Pair... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>(l(pairs.length));
        for (Pair pair : pairs) map.put((K) pair.getFirst(), (V) pair.getSecond());
        return map;
    }
}
