package h;

import android.graphics.Insets;
import android.view.WindowInsets;

/** Wraps WindowInsets; a.f(typeMask) reads the insets of those types. */
public final class u {
    /** The consumed value. */
    public static final u b = new u(WindowInsets.CONSUMED);

    public final Types a;

    public u(WindowInsets insets) {
        this.a = new Types(insets);
    }

    public static final class Types {
        public final WindowInsets insets;

        public Types(WindowInsets insets) {
            this.insets = insets;
        }

        public e.b_2 f(int typeMask) {
            Insets insets = this.insets.getInsets(typeMask);
            return new e.b_2(insets.left, insets.top, insets.right, insets.bottom);
        }
    }
}
