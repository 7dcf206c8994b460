package window;

import android.view.View;

import h.c_2;
import h.u;

public final class WindowUtil {
    /** Hands the view's window insets to listener; what it returns goes back to the platform. */
    public static void applyInsets(View view, c_2 listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.a(v, new u(insets)).a.insets);
    }
}
