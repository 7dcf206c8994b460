package q;

import java.util.Collections;
import java.util.List;

public final class n {
    public static final List a = Collections.emptyList();
}
