package A;

import java.util.regex.MatchResult;

/** One match of a regex: b() its text, a() its groups. */
public final class e_2 {
    public final MatchResult result;

    public e_2(MatchResult result) {
        this.result = result;
    }

    public d_2 a() {
        return new d_2(result);
    }

    public String b() {
        return result.group();
    }
}
