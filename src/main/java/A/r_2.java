package A;

public final class r_2 {
    /** The Long that s spells, or null. */
    public static Long l(String s) {
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
