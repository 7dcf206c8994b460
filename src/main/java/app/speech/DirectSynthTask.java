/*
 * Synthesizes a text with the Kokoro engine held by VoiceEngine and returns the result as WAV
 * bytes. call first makes sure the engine is loaded, rewrites words through the pronunciation
 * lexicon when it has entries, and normalizes the text with the engine's TextNormalizer. It
 * generates audio only if some non-whitespace character remains; otherwise it returns an empty
 * 24000 Hz WAV.
 */
package app.speech;

import android.util.Log;

import com.k2fsa.sherpa.onnx.GeneratedAudio;
import com.k2fsa.sherpa.onnx.OfflineTts;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

public final class DirectSynthTask implements Callable {
    public final VoiceEngine engine;

    public final String text;

    public final int sid;

    public final float speed;

    public DirectSynthTask(VoiceEngine engine, String text, int sid, float speed) {
        this.engine = engine;
        this.text = text;
        this.sid = sid;
        this.speed = speed;
    }

    @Override
    public final Object call() throws IOException {
        VoiceEngine voiceEngine = this.engine;
        // loadVoice must run first, because it sets frontend and sherpaTts, and the next lines
        // read them without null checks.
        voiceEngine.loadVoice();
        TextNormalizer numberSpeller = voiceEngine.frontend;
        String text = this.text;
        String mappedText;
        if (voiceEngine.lexicon.isEmpty()) {
            mappedText = text;
        } else {
            WordMapper wordMapper = new WordMapper(voiceEngine, 1);
            mappedText = VoiceEngine.WORD_PATTERN.replace(text, wordMapper);
        }
        String normalizeText = numberSpeller.normalizeText(mappedText);
        // The loop only looks for a first non-whitespace character; on finding one it synthesizes
        // the whole normalized text once and returns.
        for (int i = 0; i < normalizeText.length(); i++) {
            char charAt = normalizeText.charAt(i);
            if (!Character.isWhitespace(charAt) && !Character.isSpaceChar(charAt)) {
                Object[] args = new Object[3];
                long nanoTime = System.nanoTime();
                OfflineTts offlineTts = voiceEngine.sherpaTts;
                GeneratedAudio generate = offlineTts.generate(normalizeText, this.sid, this.speed);
                double elapsed = (System.nanoTime() - nanoTime) / 1.0E9d;
                args[0] = normalizeText.length();
                args[1] = (double) generate.getSamples().length / generate.getSampleRate();
                args[2] = elapsed;
                Log.i("BrainiacVoice", String.format("%d chars -> %.2fs audio in %.2fs", Arrays.copyOf(args, 3)));
                // Silence trimming uses the original text, not the normalized one, so the trailing
                // pause follows the request's final punctuation.
                return VoiceEngine.toWav(VoiceEngine.trimSilence(text, generate.getSamples(), generate.getSampleRate()), generate.getSampleRate());
            }
        }
        return VoiceEngine.toWav(new float[0], 24000);
    }
}
