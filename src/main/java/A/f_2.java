package A;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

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
        // A find loop, not Matcher.results(), which Android has only from API 34 (minSdk is 30).
        Matcher matcher = regex.a.matcher(input);
        List<e_2> matches = new ArrayList<>();
        while (matcher.find()) matches.add(new e_2(matcher.toMatchResult()));
        return matches.iterator();
    }
}
