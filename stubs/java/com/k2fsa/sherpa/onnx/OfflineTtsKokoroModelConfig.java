// Stand-in for sherpa-onnx's OfflineTtsKokoroModelConfig (not served by the registries here):
// keeps the model path that the stand-in OfflineTts voices from.
package com.k2fsa.sherpa.onnx;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OfflineTtsKokoroModelConfig {
    public final String model;

    /**
     * Voices, tokens, dataDir, lexicon and lengthScale are dropped, though sherpa-onnx keeps them.
     */
    public OfflineTtsKokoroModelConfig(String model, String voices, String tokens, String dataDir, String lexicon,
                                       String lang, String dictDir, float lengthScale, int mask,
                                       DefaultConstructorMarker marker) {
        this.model = model;
    }
}
