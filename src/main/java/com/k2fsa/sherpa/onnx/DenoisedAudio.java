package com.k2fsa.sherpa.onnx;

public final class DenoisedAudio {
    private final float[] samples;
    private final int sampleRate;

    /**
     * Keeps the array as given, and getSamples returns that same array.
     */
    public DenoisedAudio(float[] samples, int sampleRate) {
        this.samples = samples;
        this.sampleRate = sampleRate;
    }

    private final native boolean saveImpl(String filename, float[] samples, int sampleRate);

    public final int getSampleRate() {
        return this.sampleRate;
    }

    public final float[] getSamples() {
        return this.samples;
    }

    public final boolean save(String filename) {
        return saveImpl(filename, this.samples, this.sampleRate);
    }

    static {
        // save is native too, and a DenoisedAudio may be built without a denoiser ever loading the
        // library.
        System.loadLibrary("sherpa-onnx-jni");
    }
}
