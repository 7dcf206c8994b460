package A;

import java.util.regex.MatchResult;

/** The groups of one match; a group that took no part reads as "". */
public final class d_2 {
    public final MatchResult result;

    public d_2(MatchResult result) {
        this.result = result;
    }

    public String get(int index) {
        String group = result.group(index);
        return group == null ? "" : group;
    }
}
