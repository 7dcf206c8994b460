// Stand-in for sherpa-onnx's OfflineTts: its neural engine and models can't be had here. It speaks
// each letter or digit as a short tone whose pitch follows the character, the speaker and the
// model, and spaces and punctuation as silence; lengths are divided by the speed. 24000 Hz.
package com.k2fsa.sherpa.onnx;

import android.content.res.AssetManager;

/**
 * Unlike sherpa-onnx's OfflineTts, this stub has no sampleRate or numSpeakers methods.
 */
public final class OfflineTts {
    public static final Object Companion = new Object();
    private static final int SAMPLE_RATE = 24000;

    private final int voicePitch;
    private boolean released;

    /**
     * The asset manager is ignored and no model file is opened, since the path only seeds the
     * pitch, whereas sherpa-onnx loads the model here.
     */
    public OfflineTts(AssetManager assetManager, OfflineTtsConfig config) {
        this.voicePitch = Math.floorMod(config.model.model.hashCode(), 40);
    }

    public GeneratedAudio generate(String text, int sid, float speed) {
        if (released) throw new IllegalStateException("OfflineTts was released");
        int letter = (int) (0.08 * SAMPLE_RATE / speed);
        int pause = (int) (0.05 * SAMPLE_RATE / speed);
        int[] chars = text.codePoints().toArray();
        int length = 0;
        for (int c : chars) length += Character.isLetterOrDigit(c) ? letter : pause;
        float[] out = new float[length];
        int at = 0;
        for (int c : chars) {
            if (!Character.isLetterOrDigit(c)) {
                at += pause;
                continue;
            }
            double hz = 140 + voicePitch + 6 * sid + 9 * (Character.toLowerCase(c) % 32);
            for (int i = 0; i < letter; i++, at++) {
                out[at] = (float) (0.4 * Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * Math.sin(Math.PI * i / letter));
            }
        }
        return new GeneratedAudio(out, SAMPLE_RATE);
    }

    /** Speaks the code-point sentences of config when it has them, otherwise text. */
    public GeneratedAudio generateWithConfig(String text, GenerationConfig config) {
        StringBuilder spoken = new StringBuilder(text);
        if (config.sentences != null) {
            for (int[] sentence : config.sentences) spoken.append(new String(sentence, 0, sentence.length));
        }
        return generate(spoken.toString(), config.sid, config.speed);
    }

    public void release() {
        released = true;
    }
}
