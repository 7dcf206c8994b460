// Stand-in for sherpa-onnx's OfflineTtsConfig (not served by the registries here).
package com.k2fsa.sherpa.onnx;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OfflineTtsConfig {
    public final OfflineTtsModelConfig model;

    /**
     * Only model is kept; sherpa-onnx also keeps the rule files, maxNumSentences and silenceScale.
     */
    public OfflineTtsConfig(OfflineTtsModelConfig model, String ruleFsts, String ruleFars, int maxNumSentences,
                            float silenceScale, int mask, DefaultConstructorMarker marker) {
        this.model = model;
    }
}
