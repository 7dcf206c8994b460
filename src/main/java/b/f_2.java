package b;

import java.util.HashMap;

/** A map shared by a parcel stream and the streams nested in it. */
public final class f_2 extends HashMap<Object, Object> {
}
