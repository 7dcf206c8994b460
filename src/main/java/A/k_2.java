/*
 * Small static utilities for clamping numbers, reading all of a reader's lines, and closing a
 * resource while another failure is in flight.
 */
package A;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

public final class k_2 {
    public static int g(int value, int lo, int hi) {
        // If lo exceeds hi the result is lo; g(15, 0, 10) gives 10.
        return Math.max(lo, Math.min(hi, value));
    }

    public static float f(float value, float lo, float hi) {
        // A NaN value passes through Math.min and Math.max unchanged.
        return Math.max(lo, Math.min(hi, value));
    }

    /** All lines of the reader. */
    public static ArrayList k(BufferedReader reader) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        // readLine strips line endings, and the reader is left open for the caller.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) lines.add(line);
        return lines;
    }

    /** Closes, adding a close failure to cause as suppressed. */
    public static void e(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
