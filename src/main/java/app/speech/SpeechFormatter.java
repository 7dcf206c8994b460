/*
 * Turns a regex match of a number, a range, an amount of money or an ordinal into spoken English
 * words. The variant passed to the constructor picks one branch of invoke, and it stays fixed for
 * the object's life. Most branches read the whole match or its groups, pass them to
 * TextNormalizer's static helpers, and join the results with fixed words such as " to ", " point "
 * or a currency name. Only variants 0 and 5 call an instance method on the speller, normalizeWord.
 */
package app.speech;

import A.j_2;
import A.s_2;

import checks.NullChecks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

/**
 * One function object whose behaviour is picked by variant; every case casts its argument to
 * a match, except case 5, which takes a String.
 */
public final class SpeechFormatter implements Function1 {
    /**
     * Picks the switch branch in invoke; any value other than 0 to 9 runs the default branch.
     */
    public final int variant;
    /**
     * The branches that call only static helpers still call getClass on this field first, so a
     * null speller throws NullPointerException in every branch.
     */
    public final TextNormalizer speller;

    public SpeechFormatter(TextNormalizer textNormalizer, int i) {
        this.variant = i;
        this.speller = textNormalizer;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.variant;
        TextNormalizer textNormalizer = this.speller;
        // Each branch casts its argument, so an argument of the wrong type throws
        // ClassCastException before any null check runs.
        switch (i) {
            case 0:
                MatchResult m = (MatchResult) obj;
                NullChecks.checkNotNull(m, "it");
                return textNormalizer.normalizeWord(m.getValue());
            case 1:
                MatchResult m2 = (MatchResult) obj;
                NullChecks.checkNotNull(m2, "it");
                String group = m2.getGroupValues().get(1);
                textNormalizer.getClass();
                // Speaks a range from groups 1 and 2: groups "3" and "5" give numberToSpeech("3")
                // + " to " + numberToSpeech("5").
                return TextNormalizer.numberToSpeech(group) + " to " + TextNormalizer.numberToSpeech(m2.getGroupValues().get(2));
            case 2:
                MatchResult m3 = (MatchResult) obj;
                NullChecks.checkNotNull(m3, "it");
                textNormalizer.getClass();
                return TextNormalizer.cardinalToWords(s_2.n(m3.getValue(), ",", ""));
            case 3:
                MatchResult m10 = (MatchResult) obj;
                NullChecks.checkNotNull(m10, "m");
                List parts = j_2.t(s_2.n(m10.getValue(), ",", ""), ".");
                String whole = (String) parts.get(0);
                // The matched value must contain a '.', otherwise there is no second part; "3.14"
                // splits into "3" and "14", and "2,500.75" into "2500" and "75".
                String fraction = (String) parts.get(1);
                textNormalizer.getClass();
                String wholeWords = TextNormalizer.cardinalToWords(whole);
                ArrayList fractionWords = new ArrayList(fraction.length());
                // Assumes the fraction holds only ASCII digits; subtracting 48 ('0') turns '7'
                // into index 7 of ONES.
                for (int j = 0; j < fraction.length(); j++) {
                    // each digit after the point is spoken on its own
                    fractionWords.add((String) TextNormalizer.ONES.get(fraction.charAt(j) - 48));
                }
                // With a limit of -1, joinToString never truncates, so every fraction digit is
                // spoken. "3.14" gives the cardinal words for 3, then " point ", then the ONES
                // entries for 1 and 4 joined by a space.
                return wholeWords + " point " + CollectionsKt.joinToString(fractionWords, " ", "", "", -1, "...", null);
            case 4:
                MatchResult m4 = (MatchResult) obj;
                NullChecks.checkNotNull(m4, "it");
                textNormalizer.getClass();
                return TextNormalizer.numberToSpeech(m4.getValue());
            case 5:
                String w = (String) obj;
                NullChecks.checkNotNull(w, "it");
                return textNormalizer.normalizeWord(w);
            case 6:
                MatchResult m5 = (MatchResult) obj;
                NullChecks.checkNotNull(m5, "m");
                String str = s_2.n(m5.getGroupValues().get(2), ",", "");
                String group2 = m5.getGroupValues().get(1);
                // Only €, £ and $ are checked by name; any other symbol in group 1 reads as
                // "rand".
                String str2 = group2.equals("€") ? "euros" : group2.equals("£") ? "pounds" : group2.equals("$") ? "dollars" : "rand";
                textNormalizer.getClass();
                // The amount comes first and the currency word after it, so a "$" match ends in "
                // dollars".
                return TextNormalizer.cardinalToWords(j_2.w(str, '.')) + " " + str2;
            case 7:
                MatchResult m6 = (MatchResult) obj;
                NullChecks.checkNotNull(m6, "it");
                String group3 = m6.getGroupValues().get(1);
                textNormalizer.getClass();
                // Splits the cardinal words on spaces so that only the final word turns ordinal.
                // If the words are "twenty one", only "one" is looked up in ORDINAL_WORDS.
                ArrayList words = new ArrayList(j_2.t(TextNormalizer.cardinalToWords(group3), " "));
                // An empty word list has no last word to change, so it fails here with a
                // NoSuchElementException.
                if (words.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                int lastIndex = words.size() - 1;
                String oldValue = (String) words.get(words.size() - 1);
                String value = (String) ((Map) TextNormalizer.ORDINAL_WORDS).get(oldValue);
                // A last word missing from ORDINAL_WORDS gets a regular suffix: "twenty" becomes
                // "twentieth", "seven" becomes "seventh".
                if (value == null) {
                    NullChecks.checkNotNull(oldValue, "<this>");
                    String str3;
                    if (oldValue.endsWith("y")) {
                        oldValue = j_2.p(oldValue, 1);
                        str3 = "ieth";
                    } else {
                        str3 = "th";
                    }
                    value = oldValue.concat(str3);
                }
                // Only the last word is replaced; the earlier words stay as cardinals and are
                // joined again with single spaces.
                words.set(lastIndex, value);
                return CollectionsKt.joinToString(words, " ", "", "", -1, "...", null);
            case 8:
                MatchResult m7 = (MatchResult) obj;
                NullChecks.checkNotNull(m7, "it");
                textNormalizer.getClass();
                return TextNormalizer.digitsToWords(m7.getValue());
            case 9:
                MatchResult m8 = (MatchResult) obj;
                NullChecks.checkNotNull(m8, "it");
                String group4 = m8.getGroupValues().get(1);
                textNormalizer.getClass();
                // Uses three groups: group 1 is spoken, then groups 2 and 3 as a range. Groups
                // "2", "10" and "12" give the words for 2, a space, the words for 10, " to ", and
                // the words for 12.
                return TextNormalizer.cardinalToWords(group4) + " " + TextNormalizer.cardinalToWords(m8.getGroupValues().get(2)) + " to " + TextNormalizer.cardinalToWords(m8.getGroupValues().get(3));
            default:
                MatchResult m9 = (MatchResult) obj;
                NullChecks.checkNotNull(m9, "it");
                String group5 = m9.getGroupValues().get(1);
                textNormalizer.getClass();
                // Speaks groups 1 and 2 as two cardinals separated by one space, with no joining
                // word.
                return TextNormalizer.cardinalToWords(group5) + " " + TextNormalizer.cardinalToWords(m9.getGroupValues().get(2));
        }
    }
}
