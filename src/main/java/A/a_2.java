package A;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset the app reads and writes its text files in. */
public final class a_2 {
    public static final Charset a = StandardCharsets.UTF_8;
}
