/*
 * Turns written text into a form meant to be spoken. normalizeText runs a fixed sequence of regex
 * rewrites: it strips citations and ISBNs and expands abbreviations, then hands URLs, currency,
 * ordinals, verse references, ranges and numbers to SpeechTextFunction and SpeechFormatter
 * callbacks, passes each word to a SpeechFormatter, and tidies punctuation and spacing. The static
 * helpers build number words bottom-up: threeDigitToWords relies on twoDigitToWords and the word
 * tables, cardinalToWords groups by billion, million and thousand, and numberToSpeech adds year
 * and digit-by-digit readings. normalizeWord and keepKnownLetters consult the shared wordCheck
 * predicate, and pieces it rejects in spelling or greedy splitting are dropped.
 */
package app.speech;

import A.j_2;
import A.s_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Sentence-level text normalizer.
 * Converts numbers, abbreviations, currency, ordinals, etc. to spoken form.
 */
public final class TextNormalizer {

    /**
     * Predicate called with a word, sub-word or single letter; its Boolean result decides what
     * normalizeWord returns and which pieces it and keepKnownLetters keep.
     */
    public final WordCheck wordCheck;

    public TextNormalizer(WordCheck wordCheck) {
        this.wordCheck = wordCheck;
    }

    // Patterns
    public static final Regex WORD_PATTERN = new Regex("\\p{L}[\\p{L}'\\-]*\\p{L}|\\p{L}");
    public static final Regex URL_PATTERN = new Regex(
        "(https?://\\S+|www\\.\\S+|@\\w+|[\\w.]+@[\\w.]+\\.\\w+|\\b[\\w\\-]+\\.(?:com|org\\.za|org|net|tv|co\\.za)\\b(?:/\\S*)?)");
    /**
     * Finds dotted initialisms of two or more letter-dot pairs such as U.S.A.; the lookahead skips
     * e.g. and i.e. so the replacement list can expand them into words.
     */
    public static final Regex ABBREVIATION_PATTERN = new Regex("\\b(?!e\\.g|i\\.e)(?:\\p{L}\\.){2,}");
    /**
     * Group 1 is the symbol and group 2 the amount with optional thousands groups and decimals, as
     * in "$1,250.50"; the lookbehind rejects a symbol glued to a preceding letter or digit, so the
     * R in "ABR5" is not currency.
     */
    public static final Regex CURRENCY_PATTERN = new Regex(
        "(?<![\\p{L}\\d])([$£€R])\\s?(\\d+(?:,\\d{3})*(?:\\.\\d+)?)");
    /**
     * Group 1 holds the digits of an ordinal such as "21st", rewritten before the bare-number rule
     * could split 21 from its suffix.
     */
    public static final Regex ORDINAL_PATTERN = new Regex("\\b(\\d+)(?:st|nd|rd|th)\\b");
    /**
     * "1 John" gives groups "1" and "John"; it runs before the number rules would turn the numeral
     * into a plain word.
     */
    public static final Regex BIBLE_BOOK_PATTERN =
        new Regex("\\b([123])\\s(Samuel|Kings|Chronicles|Corinthians|Thessalonians|Timothy|Peter|John)\\b");

    // Abbreviation replacements
    public static final List<Pair<Regex, String>> ABBREVIATION_REPLACEMENTS = ArraysKt.asList(new Pair[]{
        new Pair(new Regex("\\bDrs\\.?(?=\\s)"), "Doctors"),
        new Pair(new Regex("\\bDr\\.(?=\\s)"), "Doctor"),
        new Pair(new Regex("\\bMrs\\.(?=\\s)"), "Missus"),
        new Pair(new Regex("\\bMr\\.(?=\\s)"), "Mister"),
        new Pair(new Regex("\\bMs\\.(?=\\s)"), "Miss"),
        new Pair(new Regex("\\bRev\\.(?=\\s[A-Z])"), "Reverend"),
        new Pair(new Regex("\\bProf\\.(?=\\s)"), "Professor"),
        new Pair(new Regex("\\bSt\\.(?=\\s[A-Z])"), "Saint"),
        new Pair(new Regex("\\bvs\\.?(?=\\s)"), "versus"),
        new Pair(new Regex("\\be\\.g\\.,?"), "for example,"),
        new Pair(new Regex("\\bi\\.e\\.,?"), "that is,"),
        new Pair(new Regex("\\betc\\."), "et cetera."),
        new Pair(new Regex("\\b(\\d+)\\s?km\\b"), "$1 kilometres"),
        // Bible translation abbreviations spelled out as letters
        new Pair(new Regex("\\bKJV\\b"), "K J V"),
        new Pair(new Regex("\\bNIV\\b"), "N I V"),
        new Pair(new Regex("\\bNKJV\\b"), "N K J V"),
        new Pair(new Regex("\\bNLT\\b"), "N L T"),
        new Pair(new Regex("\\bESV\\b"), "E S V")
    });

    /**
     * Indexed by digit value, so get(7) is "seven"; also used for the hundreds digit and the last
     * digit of compound tens.
     */
    public static final List<String> ONES = ArraysKt.asList(new String[]{
        "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"
    });
    /**
     * Twenty entries, ONES followed by the teens, so any value from 0 to 19 is its own index:
     * get(13) is "thirteen".
     */
    public static final ArrayList<String> SMALL_NUMBER_WORDS;
    /**
     * Indexed by the tens digit; twoDigitToWords reads it only for values of 20 or more.
     */
    public static final List<String> TENS = ArraysKt.asList(new String[]{
        "", "ten", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"
    });

    static {
        Collection<String> teens = ArraysKt.asList(new String[]{
            "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"
        });
        ArrayList<String> combined = new ArrayList<>(ONES.size() + teens.size());
        combined.addAll(ONES);
        combined.addAll(teens);
        SMALL_NUMBER_WORDS = combined;
    }

    /**
     * Maps a cardinal word to its ordinal spelling for the irregular cases listed, such as twelve
     * to twelfth.
     */
    public static final Object ORDINAL_WORDS = MapsKt.mapOf(
        new Pair("one", "first"),
        new Pair("two", "second"),
        new Pair("three", "third"),
        new Pair("five", "fifth"),
        new Pair("eight", "eighth"),
        new Pair("nine", "ninth"),
        new Pair("twelve", "twelfth")
    );

    // ── Number-to-speech functions ────────────────────────────────────────

    public static String digitsToWords(String number) {
        // Only digit characters are kept, so separators vanish: "0-12" becomes "012".
        StringBuilder digitsOnlyBuilder = new StringBuilder();
        String input = number;
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (Character.isDigit(ch)) digitsOnlyBuilder.append(ch);
        }
        String digitsOnly = digitsOnlyBuilder.toString();

        ArrayList<String> words = new ArrayList<>(digitsOnly.length());
        for (int i = 0; i < digitsOnly.length(); i++) {
            int digit = digitsOnly.charAt(i) - '0';
            words.add(ONES.get(digit));
        }
        // One word per digit, "012" giving "zero one two"; input without digits yields an empty
        // string.
        return CollectionsKt.joinToString(words, " ", "", "", -1, "...", null);
    }

    public static String numberToSpeech(String number) {
        // Text that does not parse as a long, such as "12a" or a value past the long range, is
        // read digit by digit.
        Long value = StringsKt.toLongOrNull(number);
        if (value == null) return digitsToWords(number);
        long numericValue = value;

        // Seven or more characters, or a leading zero as in "007", are read as digits: "zero zero
        // seven".
        if (number.length() >= 7 || (number.length() > 1 && number.startsWith("0"))) {
            return digitsToWords(number);
        }

        // Four-digit years are read in pairs ("nineteen eighty four")
        if (number.length() == 4 && numericValue >= 1100 && numericValue < 2100 && numericValue % 1000 != 0L) {
            // For 1984, hundreds is 19 and remainder 84, giving "nineteen eighty four".
            int hundreds = (int) (numericValue / 100);
            int remainder = (int) (numericValue % 100);
            List<String> ones = ONES;
            // 2005 is read "two thousand five" rather than "twenty oh five".
            if (numericValue >= 2001 && numericValue < 2010) return "two thousand " + ones.get(remainder);
            // 1900 becomes "nineteen hundred".
            if (remainder == 0) return twoDigitToWords(hundreds) + " hundred";
            // 1905 becomes "nineteen oh five".
            if (remainder < 10) return twoDigitToWords(hundreds) + " oh " + ones.get(remainder);
            return twoDigitToWords(hundreds) + " " + twoDigitToWords(remainder);
        }

        // Other values, such as 3500, are read as cardinals: "three thousand five hundred".
        return cardinalToWords(number);
    }

    public static String cardinalToWords(String number) {
        Long value = StringsKt.toLongOrNull(number);
        if (value == null) return digitsToWords(number);
        long numericValue = value;

        // Thirteen or more characters go digit by digit, which also keeps the billions quotient at
        // most 999 so threeDigitToWords stays in range.
        if (number.length() > 12) return digitsToWords(number);
        if (numericValue == 0L) return "zero";

        ArrayList<String> parts = new ArrayList<>();
        // Largest scale first, so each quotient is taken before its remainder moves to the next
        // smaller scale.
        List<Pair<Long, String>> scales = ArraysKt.asList(new Pair[]{
            new Pair(1_000_000_000L, "billion"),
            new Pair(1_000_000L, "million"),
            new Pair(1_000L, "thousand")
        });

        long remainder = numericValue;
        for (Pair<Long, String> scale : scales) {
            long scaleValue = scale.getFirst();
            String scaleName = scale.getSecond();
            if (remainder >= scaleValue) {
                // For 1234005, million adds "one", "million" leaving 234005; thousand adds "two
                // hundred and thirty four", "thousand" leaving 5.
                parts.add(threeDigitToWords((int) (remainder / scaleValue)));
                parts.add(scaleName);
                remainder %= scaleValue;
            }
        }
        if (remainder > 0L) {
            // "and" links a final group under 100 to earlier scale words, so 1234005 ends
            // "thousand and five"; 2105 gets none here because threeDigitToWords already says "one
            // hundred and five".
            if (!parts.isEmpty() && remainder < 100L) parts.add("and");
            parts.add(threeDigitToWords((int) remainder));
        }
        return CollectionsKt.joinToString(parts, " ", "", "", -1, "...", null);
    }

    public static String twoDigitToWords(int number) {
        // Values 0 to 19 come straight from SMALL_NUMBER_WORDS; the tables only cover inputs up to
        // 99.
        if (number < 20) return SMALL_NUMBER_WORDS.get(number);
        int lastDigit = number % 10;
        List<String> tens = TENS;
        if (lastDigit == 0) return tens.get(number / 10);
        // 45 gives "forty five", 40 just "forty".
        return tens.get(number / 10) + " " + ONES.get(lastDigit);
    }

    public static String threeDigitToWords(int number) {
        List<String> ones = ONES;
        // Exact hundreds drop the "and": 300 is "three hundred", while 307 becomes "three hundred
        // and seven".
        if (number >= 100 && number % 100 == 0) return ones.get(number / 100) + " hundred";
        if (number >= 100) {
            return ones.get(number / 100) + " hundred and " + twoDigitToWords(number % 100);
        }
        return twoDigitToWords(number);
    }

    public final String keepKnownLetters(String word) {
        // Non-letter characters are discarded first, so only letters are spelled.
        StringBuilder letterOnlyBuilder = new StringBuilder();
        String input = word;
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (Character.isLetter(ch)) letterOnlyBuilder.append(ch);
        }
        String letterOnly = letterOnlyBuilder.toString();

        ArrayList<String> chars = new ArrayList<>(letterOnly.length());
        for (int i = 0; i < letterOnly.length(); i++) {
            chars.add(String.valueOf(letterOnly.charAt(i)));
        }
        ArrayList<String> kept = new ArrayList<>();
        for (String character : chars) {
            // Each letter is kept only if wordCheck accepts it; "fbi" gives "f b i" when all three
            // pass.
            if ((Boolean) wordCheck.invoke(character)) kept.add(character);
        }
        return CollectionsKt.joinToString(kept, " ", "", "", -1, "...", null);
    }

    // ── Main normalization pipeline ───────────────────────────────────────

    /** Normalizes a sentence into speakable text. */
    public final String normalizeText(String sentence) {
        String input = sentence;
        // Curly double quotes, then curly single quotes and backticks, are reduced to straight
        // forms so the apostrophe rules near the end see one form.
        Pattern p0 = Pattern.compile("[\u201c\u201d\u201e]");
        input = p0.matcher(input).replaceAll("\"");

        Pattern p1 = Pattern.compile("[\u2018\u2019\u201a`]");
        input = p1.matcher(input).replaceAll("'");

        // Deletes bracketed numeric citations such as "[3]" or "[1, 2]".
        Pattern p2 = Pattern.compile("\\[\\d+(,\\s*\\d+)*\\]");
        input = p2.matcher(input).replaceAll("");

        input = s_2.n(input, "\u2026", "...");
        input = s_2.n(input, "&", " and ");

        Pattern p3 = Pattern.compile("(?i)copyright\\s*\u00a9");
        input = p3.matcher(input).replaceAll(" copyright ");

        input = s_2.n(input, "\u00a9", " copyright ");

        Pattern p4 = Pattern.compile("ISBN[\\s:]*[\\d\\-Xx]+");
        input = p4.matcher(input).replaceAll("");

        // Two or more dots followed by more text become a comma pause; a run at the very end is
        // left alone.
        Pattern p5 = Pattern.compile("\\.{2,}(?=\\s*\\S)");
        input = p5.matcher(input).replaceAll(", ");

        // Dotted initialisms, then the replacement list in its given order, then numbered Bible
        // books, all before the number rules reach their digits.
        input = ABBREVIATION_PATTERN.replace(input, new SpeechTextFunction(2));
        for (Pair<Regex, String> entry : ABBREVIATION_REPLACEMENTS) {
            Regex pattern = entry.getFirst();
            String replacement = entry.getSecond();
            input = pattern.replace(input, replacement);
        }
        input = BIBLE_BOOK_PATTERN.replace(input, new SpeechTextFunction(3));

        // URLs are replaced before the currency and number rules, so those rules see what
        // SpeechTextFunction(1) produced instead of the raw address.
        input = URL_PATTERN.replace(input, new SpeechTextFunction(1));
        input = CURRENCY_PATTERN.replace(input, new SpeechFormatter(this, 6));

        // "50 %" becomes "50 percent"; the digits become words later in the bare-number rule.
        Pattern p6 = Pattern.compile("(\\d)\\s?%");
        input = p6.matcher(input).replaceAll("$1 percent");

        // Numeric shapes run from most to least specific: ordinals, dash runs like 1-2-3, verse
        // ranges like 3:16-18, plain 3:16, then ranges like 10-20, so a broader rule does not
        // consume part of a narrower one.
        input = ORDINAL_PATTERN.replace(input, new SpeechFormatter(this, 7));
        input = new Regex("\\d+(?:-\\d+){2,}").replace(input, new SpeechFormatter(this, 8));
        input = new Regex("(\\d+):(\\d+)\\s?[-\u2013]\\s?(\\d+)").replace(input, new SpeechFormatter(this, 9));
        input = new Regex("(\\d+):(\\d+)").replace(input, new SpeechFormatter(this, 10));
        input = new Regex("(\\d+)\\s?[-\u2013]\\s?(\\d+)").replace(input, new SpeechFormatter(this, 1));
        // Comma-grouped and decimal numbers must precede the bare-digit rule, which would
        // otherwise split "1,000" and "2.5" into separate numbers.
        // Decimals go first and may carry comma groups, so "2,500.75" is not cut at the point.
        input = new Regex("\\d+(?:,\\d{3})*\\.\\d+").replace(input, new SpeechFormatter(this, 3));
        input = new Regex("\\d{1,3}(,\\d{3})+").replace(input, new SpeechFormatter(this, 2));
        input = new Regex("\\d+").replace(input, new SpeechFormatter(this, 4));

        // Remaining em and en dashes become comma pauses; en dashes between digits were already
        // taken by the range rules.
        Pattern p7 = Pattern.compile("\\s*[\u2014\u2013]\\s*");
        input = p7.matcher(input).replaceAll(", ");

        // A slash between letters, as in "and/or", becomes a space.
        Pattern p8 = Pattern.compile("(?<=\\p{L})/(?=\\p{L})");
        input = p8.matcher(input).replaceAll(" ");

        Pattern p9 = Pattern.compile("\\s[\u2022*\u00b7]\\s");
        input = p9.matcher(input).replaceAll(", ");

        // Each word, including hyphenated or apostrophised ones, goes to SpeechFormatter(0).
        input = WORD_PATTERN.replace(input, new SpeechFormatter(this, 0));

        Pattern p10 = Pattern.compile("\\s*[()\\[\\]{}]\\s*");
        input = p10.matcher(input).replaceAll(", ");

        // Any character outside letters, digits, apostrophe, hyphen, basic punctuation and
        // whitespace becomes a space.
        Pattern p11 = Pattern.compile("[^\\p{L}\\p{N}'\\-.,;:!?\\s]");
        input = p11.matcher(input).replaceAll(" ");

        // Apostrophes not touching a letter, and next hyphens not touching a letter or digit,
        // become spaces, keeping "don't" and "well-known" intact.
        Pattern p12 = Pattern.compile("(?<!\\p{L})'|'(?!\\p{L})");
        input = p12.matcher(input).replaceAll(" ");

        Pattern p13 = Pattern.compile("(?<![\\p{L}\\p{N}])-|-(?![\\p{L}\\p{N}])");
        input = p13.matcher(input).replaceAll(" ");

        // Spaces before a mark are removed ("a , b" to "a, b"); next, runs of , ; : keep their
        // first mark, and a comma after or before . ! ? is dropped.
        Pattern p14 = Pattern.compile("\\s+([.,;:!?])");
        input = p14.matcher(input).replaceAll("$1");

        Pattern p15 = Pattern.compile("([,;:])(?:\\s*[,;:])+");
        input = p15.matcher(input).replaceAll("$1");

        Pattern p16 = Pattern.compile("([.!?])\\s*,");
        input = p16.matcher(input).replaceAll("$1");

        Pattern p17 = Pattern.compile(",\\s*([.!?])");
        input = p17.matcher(input).replaceAll("$1");

        Pattern p18 = Pattern.compile("\\s+");
        input = p18.matcher(input).replaceAll(" ");

        input = j_2.y(input).toString();

        // Leading commas, semicolons, colons, dots and spaces go here; dots are stripped only at
        // the start, so a sentence-final full stop survives.
        char[] charsToTrim = {',', ';', ':', '.', ' '};
        String text = input;
        int startIdx = 0;
        while (startIdx < text.length()) {
            if (ArraysKt.contains(charsToTrim, text.charAt(startIdx))) {
                startIdx++;
            } else {
                break;
            }
        }
        // Input made only of these characters becomes the empty string.
        CharSequence trimmed = startIdx >= text.length() ? "" : text.subSequence(startIdx, text.length());

        // Removes leftover leading or trailing , ; : and whitespace: ". Hello, world," ends as
        // "Hello, world".
        Pattern p19 = Pattern.compile("^[,;:\\s]+|[,;:\\s]+$");
        Matcher matcher19 = p19.matcher(trimmed.toString());
        return matcher19.replaceAll("");
    }

    /** Normalizes a single word, falling back to known sub-words or spelled-out letters. */
    public final String normalizeWord(String w) {
        // Lookups use the lowercase form, but an accepted word is returned with its original case.
        String source = w.toLowerCase(Locale.ROOT);

        WordCheck predicate = wordCheck;
        if ((Boolean) predicate.invoke(source)) return w;

        // Empty pieces from the hyphen split are dropped; two or more pieces are joined with
        // spaces after each passes through SpeechFormatter(5).
        Iterable<String> splitValues = j_2.t(source,
            String.valueOf(new char[]{'-'}[0]));
        Collection<String> filtered = new java.util.ArrayList<>();
        for (String it : splitValues) {
            if (it.length() > 0) filtered.add(it);
        }
        if (filtered.size() > 1) {
            return CollectionsKt.joinToString(filtered, " ", "", "", -1, "...", new SpeechFormatter(this, 5));
        }

        // A trailing possessive 's is cut before j_2.z is applied with the apostrophe; the result
        // is returned, in lowercase, only if it changed and wordCheck accepts it.
        String strippedSuffix = source.endsWith("'s")
            ? source.substring(0, source.length() - 2)
            : source;
        String stripped = j_2.z(strippedSuffix, '\'');

        if (!stripped.equals(source) && (Boolean) predicate.invoke(stripped)) return stripped;

        // Two to six characters, all uppercase, are spelled out: "FBI" becomes
        // keepKnownLetters("fbi"); a digit or hyphen fails isUpperCase, so such words skip this
        // branch.
        if (2 <= w.length() && w.length() < 7) {
            boolean isAllUpper = true;
            String upperCheck = w;
            for (int i = 0; i < upperCheck.length(); i++) {
                if (!Character.isUpperCase(upperCheck.charAt(i))) {
                    isAllUpper = false;
                    break;
                }
            }
            if (isAllUpper) return keepKnownLetters(source);
        }

        if (source.length() <= 2) return keepKnownLetters(source);

        // Greedily split into the longest known sub-words
        ArrayList<String> parts = new ArrayList<>();
        // Greedy split of stripped: end shrinks from the full length until a known substring of
        // two or more characters appears, else stops at start + 1; start always advances, so
        // "sunflowerbed" gives "sunflower bed" when both halves are known.
        int start = 0;
        while (start < stripped.length()) {
            int end = stripped.length();
            while (end > start + 1) {
                String substring = stripped.substring(start, end);
                if ((Boolean) predicate.invoke(substring) && end - start >= 2) break;
                end--;
            }
            String part = stripped.substring(start, end);
            // Rejected pieces are dropped, so a word with no known parts yields an empty string.
            if ((Boolean) predicate.invoke(part)) parts.add(part);
            start = end;
        }
        return CollectionsKt.joinToString(parts, " ", "", "", -1, "...", null);
    }
}
