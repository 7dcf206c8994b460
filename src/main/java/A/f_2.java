package A;

import java.util.Iterator;

/** The matches of a regex in a text, in order. */
public final class f_2 implements Iterable<e_2> {
    public final h_2 regex;
    public final CharSequence input;

    public f_2(h_2 regex, CharSequence input) {
        this.regex = regex;
        this.input = input;
    }

    @Override
    public Iterator<e_2> iterator() {
        return regex.a.matcher(input).results().map(e_2::new).iterator();
    }
}
