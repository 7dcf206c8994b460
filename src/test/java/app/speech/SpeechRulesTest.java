/*
 * Robolectric tests of the speech text rules. Each case passes raw text through the loaded
 * frontend's normalizeText and compares the spoken-form string; no audio is made. Separate cases
 * call the static trimSilence on synthetic samples, and look words up in the accent dictionary,
 * which must be loaded first.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obnotra.brainiac.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the speech jobs rest on, through the frontend and dictionaries that VoiceEngine loads. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRulesTest {
    VoiceEngine voice;

    @Before
    public void loadVoice() {
        // get() returns the activity without running its lifecycle callbacks; the voice is loaded
        // before every test.
        voice = new VoiceEngine(Robolectric.buildActivity(MainActivity.class).get());
        voice.loadVoice();
    }

    String say(String text) {
        return voice.frontend.normalizeText(text);
    }

    @Test
    public void numbersAndYears() {
        assertEquals("I have twenty one dogs and one thousand two hundred and fifty cats in nineteen eighty four.",
                say("I have 21 dogs and 1,250 cats in 1984."));
        // Years are read in pairs: 1984 and 2010 split in two, 1900 says hundred and 1205 says oh,
        // while 2005 and 2000 stay plain thousands.
        assertEquals("two thousand five, twenty ten, nineteen hundred, twelve oh five, two thousand",
                say("2005, 2010, 1900, 1205, 2000"));
        // A leading zero or seven digits makes the number read digit by digit.
        assertEquals("one thousand and five, three hundred and five, zero zero seven, one two three four five six seven",
                say("1005, 305, 007, 1234567"));
    }

    @Test
    public void ordinalsCurrencyAndPercent() {
        assertEquals("The first, second, third, fourth, twelfth, twentieth and twenty fifth.",
                say("The 1st, 2nd, 3rd, 4th, 12th, 20th and 25th."));
        // Cents are dropped, so $1,250.99 is read as whole dollars only.
        assertEquals("one thousand two hundred and fifty dollars, five euros, three pounds, twenty rand and fifty percent",
                say("$1,250.99, €5, £3, R20 and 50%"));
    }

    @Test
    public void rangesVersesAndDecimals() {
        // A hyphen between two numbers reads as "to", but a chain of three reads digit by digit;
        // the colon in a verse reference is silent.
        assertEquals("ten to twelve, John three sixteen to eighteen, Psalm twenty three four, three point one four, one two three",
                say("10-12, John 3:16-18, Psalm 23:4, 3.14, 1-2-3"));
        assertEquals("First John and Second Peter", say("1 John and 2 Peter"));
        assertEquals("two thousand five hundred point seven five", say("2,500.75"));
    }

    @Test
    public void urlsAbbreviationsAndQuotes() {
        assertEquals("Open example dot com slash help or a at b dot org.", say("Open https://example.com/help or a@b.org."));
        assertEquals("example dot org dot z a", say("example.org.za"));
        assertEquals("Doctor Who versus Mister Brown for example, U S A et cetera.",
                say("Dr. Who vs. Mr. Brown e.g. U.S.A. etc."));
        // Curly quotes, the possessive s, a bracketed citation and the ellipsis are all removed.
        assertEquals("Hello, said the dog friend.", say("\u201cHello,\u201d said the \u2018dog's\u2019 friend [12]..."));
    }

    @Test
    public void acronymsAndUnknownWords() {
        assertEquals("n a s a and f b i", say("NASA and FBI"));
        // Hyphens become spaces, and an unknown joined word is split into known words.
        assertEquals("brain app, bird phone, red q", say("brain-app, birdphone, redq"));
    }

    @Test
    public void trimSilenceKeepsMarginsAndAddsAPauseByTheFinalMark() {
        float[] samples = new float[3100];
        for (int i = 1000; i < 1100; i++) samples[i] = 0.5f;
        // 15 ms before, 40 ms after, at 24000 Hz: samples 640 to 2059.
        float[] spoken = VoiceEngine.trimSilence("Hi. ", samples, 24000);
        // The margins are 360 and 960 samples, so 1419 samples survive; the period adds a
        // 5280-sample pause, 220 ms at 24000 Hz.
        assertEquals(1419 + 5280, spoken.length);
        // Output index 360 is input index 1000, the first loud sample, because the kept range
        // starts at 640.
        assertEquals(0.5f, spoken[360], 0f);
        // A comma adds 1680 samples (70 ms), and no final mark adds 2400 (100 ms).
        assertEquals(1419 + 1680, VoiceEngine.trimSilence("Hi,", samples, 24000).length);
        assertEquals(1419 + 2400, VoiceEngine.trimSilence("Hi", samples, 24000).length);
        // All-silent input yields an empty array, with no pause added.
        assertEquals(0, VoiceEngine.trimSilence("Hi.", new float[2000], 24000).length);
    }

    @Test
    public void findAccentMatchesWholeWordsOnly() throws Exception {
        voice.loadAccentDictionary();
        assertEquals("хэл+оу", voice.findAccent("hello"));
        assertEquals("х+и", voice.findAccent("he"));
        // A prefix of a dictionary word is not a match.
        assertNull(voice.findAccent("hel"));
        assertNull(voice.findAccent("zzz"));
    }
}
