/*
 * Maps one regex word match to its replacement for Regex.replace, and mode picks the source. Mode
 * 0 looks up the lowercased word in the engine's accent dictionary, retries with leading and
 * trailing apostrophes removed, and yields an empty string if both lookups fail. Any other mode
 * looks up the word in the pronunciation lexicon and keeps the original text when there is no
 * entry.
 */
package app.speech;

import java.util.Locale;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class WordMapper implements Function1 {
    public final VoiceEngine engine;

    public final int mode;

    public WordMapper(VoiceEngine engine, int mode) {
        this.mode = mode;
        this.engine = engine;
    }

    @Override
    public final Object invoke(Object obj) {
        VoiceEngine voiceEngine = this.engine;
        MatchResult match = (MatchResult) obj;
        switch (mode) {
            case 0: {
                String word = match.getValue().toLowerCase(Locale.ROOT);
                String accent = voiceEngine.findAccent(word);
                if (accent == null) {
                    // Retry without leading and trailing apostrophes
                    char[] quotes = {'\''};
                    int start = 0;
                    int end = word.length() - 1;
                    boolean startFound = false;
                    while (start <= end) {
                        boolean isQuote = ArraysKt.contains(quotes, word.charAt(!startFound ? start : end));
                        if (!startFound) {
                            if (!isQuote) {
                                startFound = true;
                                continue;
                            }
                            start++;
                            continue;
                        }
                        if (!isQuote) {
                            break;
                        }
                        end--;
                    }
                    accent = voiceEngine.findAccent(word.subSequence(start, end + 1).toString());
                    if (accent != null) {
                        return accent;
                    }
                    return "";
                }
                return accent;
            }
            default: {
                Map lexicon = voiceEngine.lexicon;
                String key = match.getValue().toLowerCase(Locale.ROOT);
                String replacement = (String) lexicon.get(key);
                // Without an entry, the match keeps its original casing rather than the lowercased
                // key.
                return replacement == null ? match.getValue() : replacement;
            }
        }
    }
}
