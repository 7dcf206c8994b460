// Stand-in for sherpa-onnx's GeneratedAudio (not served by the registries here).
package com.k2fsa.sherpa.onnx;

/**
 * Lacks the save method that sherpa-onnx's GeneratedAudio has.
 */
public final class GeneratedAudio {
    private final float[] samples;
    private final int sampleRate;

    public GeneratedAudio(float[] samples, int sampleRate) {
        this.samples = samples;
        this.sampleRate = sampleRate;
    }

    public float[] getSamples() {
        return samples;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
