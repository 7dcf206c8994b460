package A;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

/** A regex whose replace hands each match to a function. */
public final class h_2 {
    public final Pattern a;

    public h_2(String pattern) {
        this.a = Pattern.compile(pattern);
    }

    /** Replaces every match by transform(match).toString(). */
    public String a(CharSequence input, Function1 transform) {
        Matcher matcher = a.matcher(input);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            out.append(input, last, matcher.start()).append(transform.invoke(new e_2(matcher.toMatchResult())));
            last = matcher.end();
        }
        return out.append(input, last, input.length()).toString();
    }
}
