// Stand-in for sherpa-onnx's OfflineTtsVitsModelConfig (not served by the registries here):
// keeps the model path that the stand-in OfflineTts voices from.
package com.k2fsa.sherpa.onnx;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OfflineTtsVitsModelConfig {
    public final String model;

    /**
     * Lexicon, tokens, dataDir and the noise and length scales are dropped, though sherpa-onnx
     * keeps them.
     */
    public OfflineTtsVitsModelConfig(String model, String lexicon, String tokens, String dataDir, String dictDir,
                                     float noiseScale, float noiseScaleW, float lengthScale, int mask,
                                     DefaultConstructorMarker marker) {
        this.model = model;
    }
}
