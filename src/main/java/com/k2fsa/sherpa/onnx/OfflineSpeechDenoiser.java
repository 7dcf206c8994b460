/*
 * Wraps a native speech denoiser held as the handle ptr. The constructor builds it from packaged
 * assets when an AssetManager is given, or from the files named in the config otherwise, and
 * throws if the handle comes back 0. run and getSampleRate pass the handle to native code.
 * finalize or release frees it once and resets it to 0, so release belongs after the last run.
 */
package com.k2fsa.sherpa.onnx;

import android.content.res.AssetManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OfflineSpeechDenoiser {
    public static final Companion Companion = new Companion(null);
    private long ptr;

    public OfflineSpeechDenoiser(AssetManager assetManager, OfflineSpeechDenoiserConfig config) {
        // A null asset manager selects the file loader, so the config alone must locate the model.
        this.ptr = assetManager != null
                ? newFromAsset(assetManager, config)
                : newFromFile(config);
        if (this.ptr == 0) {
            throw new IllegalArgumentException("Invalid OfflineSpeechDenoiserConfig: failed to create native OfflineSpeechDenoiser");
        }
    }

    /**
     * With bit 0 of mask set (for example mask 1), assetManager becomes null and the file loader
     * is used; the marker is never read.
     */
    public /* synthetic */ OfflineSpeechDenoiser(AssetManager assetManager, OfflineSpeechDenoiserConfig config, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : assetManager, config);
    }

    public final DenoisedAudio run(float[] samples, int sampleRate) {
        return run(this.ptr, samples, sampleRate);
    }

    public final int getSampleRate() {
        return getSampleRate(this.ptr);
    }

    @Override
    public final void finalize() {
        // Reading into a local and zeroing after delete makes a second call, such as release
        // followed by the finalizer, skip the native delete.
        long ptr = this.ptr;
        if (ptr != 0) {
            delete(ptr);
            this.ptr = 0L;
        }
    }

    public final void release() {
        finalize();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final native void delete(long ptr);

    private final native int getSampleRate(long ptr);

    private final native long newFromAsset(AssetManager assetManager, OfflineSpeechDenoiserConfig config);

    private final native long newFromFile(OfflineSpeechDenoiserConfig config);

    private final native DenoisedAudio run(long ptr, float[] samples, int sampleRate);

    static {
        System.loadLibrary("sherpa-onnx-jni");
    }
}
