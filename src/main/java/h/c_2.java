package h;

import android.view.View;

/** Gets the window insets of a view and returns what goes back to the platform. */
public interface c_2 {
    u a(View view, u insets);
}
