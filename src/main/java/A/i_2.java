package A;

/** Accepts a decimal float string such as "1", "1.5", ".5", "-2" or "1e0". */
public final class i_2 {
    public static final h_2 a = new h_2("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
}
