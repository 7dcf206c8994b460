package parcel;

import b.f_2;

/** A stream of numbered fields; a, b and c are maps that nested streams share. */
public abstract class b_2 {
    public final f_2 a;
    public final f_2 b;
    public final f_2 c;

    public b_2(f_2 a, f_2 b, f_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public abstract b_2 a();

    public abstract boolean e(int fieldId);

    public abstract void h(int fieldId);
}
