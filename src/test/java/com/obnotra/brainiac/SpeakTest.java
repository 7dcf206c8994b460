/*
 * Robolectric tests of speech synthesis requests. Each builds a query for the tts say path on the
 * app's asset host, passes it to the WebView client, and compares the WAV bytes that come back.
 * wav first asserts the shared response contract, so every case also checks the status, the
 * headers and the RIFF tag. Comparing whole byte arrays shows which query values reach the model
 * and which are ignored or clamped.
 */
package com.obnotra.brainiac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.k2fsa.sherpa.onnx.OfflineTts;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3 and 4: /tts/say as the page asks the launched app for it. */
@RunWith(RobolectricTestRunner.class)
public class SpeakTest {
    /**
     * A new activity per test, so state such as the current voice never carries over.
     */
    final MainActivity activity = AppTest.launch(null).get();

    WebResourceResponse say(String query) {
        return AppTest.get(activity, "https://appassets.androidplatform.net/tts/say?" + query);
    }

    byte[] wav(String query) throws Exception {
        WebResourceResponse response = say(query);
        assertEquals(200, response.getStatusCode());
        assertEquals("audio/wav", response.getMimeType());
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("no-store", response.getResponseHeaders().get("Cache-Control"));
        byte[] wav = AppTest.body(response);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        return wav;
    }

    static String text(String s) {
        // Uri.encode percent-encodes spaces and punctuation, so the text survives as one query
        // value.
        return Uri.encode(s);
    }

    @Test
    public void speaksTheTextAtTheSpeedAsked() throws Exception {
        byte[] hello = wav("t=" + text("Hello there.") + "&v=3&s=1");
        byte[] other = wav("t=" + text("Good morning.") + "&v=3&s=1");
        assertTrue(hello.length > 44);
        assertFalse(Arrays.equals(hello, other));
        // A higher speed gives shorter audio for the same text.
        assertTrue(wav("t=" + text("Hello there.") + "&v=3&s=2").length < hello.length);
        assertFalse(Arrays.equals(hello, wav("t=" + text("Hello there.") + "&v=4&s=1")));
        // Whitespace-only text gives a bare 44-byte header with no samples.
        assertEquals(44, wav("t=" + text("  ")).length);
    }

    @Test
    public void badVoiceOrSpeedKeepsTheDefaultsAndTextIsCut() throws Exception {
        byte[] plain = wav("t=hi&v=3&s=1.0");
        assertArrayEquals(plain, wav("t=hi"));
        // Values that do not parse fully, such as 3a, fast, - or 1.5x, fall back to the defaults,
        // voice 3 and speed 1.
        assertArrayEquals(plain, wav("t=hi&v=3a&s=fast"));
        assertArrayEquals(plain, wav("t=hi&v=-&s=1.5x"));
        // Out-of-range values are clamped rather than refused: voice 99 becomes 27, and speed 9e0
        // becomes 2.
        assertArrayEquals(wav("t=hi&v=27&s=2"), wav("t=hi&v=99&s=9e0"));
        // At the low end, voice -4 becomes 0 and speed .1 becomes 0.5.
        assertArrayEquals(wav("t=hi&v=0&s=0.5"), wav("t=hi&v=-4&s=.1"));
        String a = "a ".repeat(400);
        // 400 copies of "a " make 800 characters; text added past that leaves the audio unchanged.
        assertArrayEquals(wav("t=" + text(a)), wav("t=" + text(a + "b b b")));
    }

    @Test
    public void thePronounceLexiconReachesTheModel() throws Exception {
        // "ok" is spoken exactly as "okay", so the lexicon rewrites it before synthesis.
        assertArrayEquals(wav("t=okay"), wav("t=ok"));
    }

    @Test
    public void aFailureAnswers500() {
        // A shut-down executor makes synthesis fail, which must yield a 500 with the same headers.
        activity.voice.executor.shutdown();
        WebResourceResponse response = say("t=hi");
        assertEquals(500, response.getStatusCode());
        assertEquals("Voice failed", response.getReasonPhrase());
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("no-store", response.getResponseHeaders().get("Cache-Control"));
    }

    @Test
    public void russianVoicesAreBuiltOnlyWhenTheVoiceChanges() throws Exception {
        byte[] irina = wav("t=" + text("Hello there!") + "&ru=irina");
        assertTrue(irina.length > 44);
        OfflineTts irinaModel = activity.voice.ruTts;
        assertEquals("irina", activity.voice.currentVoice);

        byte[] denis = wav("t=" + text("Hello there!") + "&ru=nobody");
        // An unknown Russian voice name falls back to the other voice.
        assertEquals("denis", activity.voice.currentVoice);
        OfflineTts denisModel = activity.voice.ruTts;
        // Changing the voice builds a new model object.
        assertNotSame(irinaModel, denisModel);
        assertFalse(Arrays.equals(irina, denis));

        assertArrayEquals(denis, wav("t=" + text("Hello there!") + "&ru=denis"));
        // Asking for the current voice again reuses the same model.
        assertSame(denisModel, activity.voice.ruTts);
        // Only Latin words found in the accent dictionary reach the model.
        assertTrue(activity.voice.accentIndex.length > 0);
        assertEquals(44, wav("t=" + text("Привет") + "&ru=denis").length);
    }
}
