// Stand-in for sherpa-onnx's GenerationConfig (not served by the registries here): the speed, the
// speaker and the sentences as code points; the other settings are taken and not modelled.
package com.k2fsa.sherpa.onnx;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GenerationConfig {
    public final float speed;
    public final int sid;
    public final int[][] sentences;

    public GenerationConfig(float silenceScale, float speed, int sid, Object reference1, int value1,
                            Object reference2, int value2, Object reference3, int[][] sentences,
                            Object reference4, int mask, DefaultConstructorMarker marker) {
        this.speed = speed;
        this.sid = sid;
        this.sentences = sentences;
    }
}
