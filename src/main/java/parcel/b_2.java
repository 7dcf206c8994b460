/*
 * Abstract base that stores three shared maps; subclasses supply the three abstract methods.
 */
package parcel;

import android.util.ArrayMap;

/** A stream of numbered fields; a, b and c are maps that nested streams share. */
public abstract class b_2 {
    public final ArrayMap a;
    public final ArrayMap b;
    public final ArrayMap c;

    /**
     * Stores the references as given, so instances built with the same maps see each other's
     * changes.
     */
    public b_2(ArrayMap a, ArrayMap b, ArrayMap c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public abstract b_2 a();

    public abstract boolean e(int fieldId);

    public abstract void h(int fieldId);
}
