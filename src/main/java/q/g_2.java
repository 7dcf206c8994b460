package q;

import java.util.Arrays;
import java.util.List;

public final class g_2 {
    public static <T> List<T> l(T[] items) {
        return Arrays.asList(items);
    }
}
