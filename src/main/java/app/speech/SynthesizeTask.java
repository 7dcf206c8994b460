/*
 * Synthesizes text with a Russian VITS voice and returns WAV bytes. call loads the Kokoro voice
 * and the accent dictionary, rewrites lexicon words and normalizes the text. It then keeps only
 * Latin letters, apostrophes, spaces and basic punctuation, and replaces each remaining word by
 * its accent-dictionary entry. The cleaned text is split into sentences, and each sentence goes to
 * the engine as an array of code points. The Russian OfflineTts on VoiceEngine is reused while the
 * chosen voice stays the same and is rebuilt when it changes.
 */
package app.speech;

import android.util.Log;

import com.k2fsa.sherpa.onnx.GeneratedAudio;
import com.k2fsa.sherpa.onnx.GenerationConfig;
import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsModelConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsVitsModelConfig;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;

public final class SynthesizeTask implements Callable {
    public final VoiceEngine engine;

    public final String text;

    public final String voice;

    public final float speed;

    public SynthesizeTask(VoiceEngine engine, String text, String voice, float speed) {
        this.engine = engine;
        this.text = text;
        this.voice = voice;
        this.speed = speed;
    }

    @Override
    public final Object call() throws IOException, IllegalAccessException, InvocationTargetException {
        VoiceEngine voiceEngine = this.engine;
        // loadVoice is needed even on the Russian path, because frontend and the lexicon come from
        // it.
        voiceEngine.loadVoice();
        // An empty accentIndex means the dictionary is not loaded yet; findAccent on an empty
        // index returns null for every word.
        if (voiceEngine.accentIndex.length == 0) {
            voiceEngine.loadAccentDictionary();
        }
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
        // For example, if normalization leaves "re-do #1!", the hyphen becomes a space and "#1"
        // becomes a space, giving "re do  !" before the word lookup and the space collapsing.
        Pattern compile = Pattern.compile("[^A-Za-z',.!?;: ]+");
        String replace = normalizeText.replace('-', ' ');
        String replaceAll = compile.matcher(replace).replaceAll(" ");
        // Mode 0 of WordMapper replaces each word with its findAccent entry, or with an empty
        // string when none matches; the extra spaces this leaves are collapsed next.
        String replaceAll2 = new Regex("[A-Za-z']+").replace(replaceAll, new WordMapper(voiceEngine, 0));
        Pattern compile2 = Pattern.compile(" +");
        String replaceAll3 = compile2.matcher(replaceAll2).replaceAll(" ");
        String trimmed = A.j_2.y(replaceAll3).toString();
        // A sentence is a run of characters other than . ! ? followed by any run of them, so "Hi.
        // Bye!!" yields "Hi." and " Bye!!".
        Regex sentencePattern = new Regex("[^.!?]+[.!?]*");
        if (trimmed.length() < 0) {
            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + trimmed.length());
        }
        Sequence matches = sentencePattern.findAll(trimmed, 0);
        Sequence matchSequence = SequencesKt.constrainOnce(matches);
        // The matches are mapped through SpeechTextFunction step 4 and filtered through step 5.
        // constrainOnce lets the lazy chain be iterated only once, and the single iterator below
        // consumes it.
        SpeechTextFunction firstStep = new SpeechTextFunction(4);
        Sequence firstSequence = SequencesKt.map(matchSequence, firstStep);
        SpeechTextFunction secondStep = new SpeechTextFunction(5);
        Sequence secondSequence = SequencesKt.filter(firstSequence, secondStep);
        Iterator sentenceIterator = secondSequence.iterator();
        List sentences;
        if (!sentenceIterator.hasNext()) {
            sentences = CollectionsKt.emptyList();
        } else {
            Object first = sentenceIterator.next();
            if (!sentenceIterator.hasNext()) {
                sentences = Collections.singletonList(first);
            } else {
                ArrayList collected = new ArrayList<>();
                collected.add(first);
                while (sentenceIterator.hasNext()) {
                    collected.add(sentenceIterator.next());
                }
                sentences = collected;
            }
        }
        // With no sentences there is nothing to speak, so an empty 24000 Hz WAV is returned
        // without touching the Russian engine.
        if (sentences.isEmpty()) {
            return VoiceEngine.toWav(new float[0], 24000);
        }
        Set set = VoiceEngine.VALID_VOICES;
        String requestedVoice = this.voice;
        String voiceName;
        // Unknown voice names fall back to "denis", but the log line still shows the requested
        // name.
        if (set.contains(requestedVoice)) {
            voiceName = requestedVoice;
        } else {
            voiceName = "denis";
        }
        if (voiceEngine.accentIndex.length == 0) {
            voiceEngine.loadAccentDictionary();
        }
        // The engine is rebuilt when the voice changes or was released. The old native instance is
        // released first so that the previous model is not left loaded.
        if (!Intrinsics.areEqual(voiceEngine.currentVoice, voiceName) || voiceEngine.ruTts == null) {
            OfflineTts offlineTts = voiceEngine.ruTts;
            if (offlineTts != null) {
                offlineTts.release();
            }
            OfflineTtsVitsModelConfig offlineTtsVitsModelConfig = new OfflineTtsVitsModelConfig("ru/" + voiceName + ".onnx", null, "ru/" + voiceName + "-tokens.txt", null, null, 0.0f, 0.0f, 0.0f, 250, null);
            OfflineTtsModelConfig offlineTtsModelConfig = new OfflineTtsModelConfig(offlineTtsVitsModelConfig, null, null, null, null, null, null, A.k_2.g(Runtime.getRuntime().availableProcessors(), 2, 4), false, "cpu", 126, null);
            voiceEngine.ruTts = new OfflineTts(voiceEngine.context.getAssets(), new OfflineTtsConfig(offlineTtsModelConfig, null, null, 0, 0.0f, 30, null));
            voiceEngine.currentVoice = voiceName;
        }
        OfflineTts offlineTts2 = voiceEngine.ruTts;
        long nanoTime = System.nanoTime();
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sentences, 10));
        Iterator it = sentences.iterator();
        while (it.hasNext()) {
            // Each sentence becomes an int array of Unicode code points, and the engine receives
            // these arrays through GenerationConfig with an empty text string.
            arrayList.add(((String) it.next()).codePoints().toArray());
        }
        Object[] args = new Object[3];
        args[0] = requestedVoice;
        int[][] codePoints = (int[][]) arrayList.toArray(new int[0][]);
        GeneratedAudio generateWithConfig = offlineTts2.generateWithConfig("", new GenerationConfig(0.0f, this.speed, 0, null, 0, null, 0, null, codePoints, null, 765, null));
        args[1] = (double) generateWithConfig.getSamples().length / generateWithConfig.getSampleRate();
        args[2] = (System.nanoTime() - nanoTime) / 1.0E9d;
        Log.i("BrainiacVoice", String.format("ru %s: %.2fs audio in %.2fs", Arrays.copyOf(args, 3)));
        // Trimming uses the original request text, so the trailing pause follows its last
        // punctuation mark.
        return VoiceEngine.toWav(VoiceEngine.trimSilence(text, generateWithConfig.getSamples(), generateWithConfig.getSampleRate()), generateWithConfig.getSampleRate());
    }
}
