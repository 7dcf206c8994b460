// Stand-in for sherpa-onnx's OfflineTtsModelConfig (not served by the registries here): keeps the
// one model, VITS or Kokoro, that the caller gives; the other model kinds are not modelled.
package com.k2fsa.sherpa.onnx;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OfflineTtsModelConfig {
    public final String model;

    public OfflineTtsModelConfig(OfflineTtsVitsModelConfig vits, Object matcha, OfflineTtsKokoroModelConfig kokoro,
                                 Object other1, Object other2, Object other3, Object other4, int numThreads,
                                 boolean debug, String provider, int mask, DefaultConstructorMarker marker) {
        // numThreads, debug and provider are dropped, though sherpa-onnx keeps them; VITS is
        // preferred when both models are given.
        this.model = vits != null ? vits.model : kokoro != null ? kokoro.model : "";
    }
}
