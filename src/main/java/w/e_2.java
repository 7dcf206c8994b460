package w;

import java.util.Objects;

public final class e_2 {
    public static boolean a(Object x, Object y) {
        return Objects.equals(x, y);
    }
}
