/*
 * Holds a native punctuation model as the handle ptr. The handle is created from packaged assets
 * when an AssetManager is supplied, or from the config's file paths otherwise, and a zero handle
 * makes the constructor throw. addPunctuation sends text through the handle and returns the native
 * result. release or finalize frees the handle once, after which it stays 0.
 */
package com.k2fsa.sherpa.onnx;

import android.content.res.AssetManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OnlinePunctuation {
    public static final Companion Companion = new Companion(null);
    private long ptr;

    public OnlinePunctuation(AssetManager assetManager, OnlinePunctuationConfig config) {
        this.ptr = assetManager != null
                ? newFromAsset(assetManager, config)
                : newFromFile(config);
        if (this.ptr == 0) {
            throw new IllegalArgumentException("Invalid OnlinePunctuationConfig: failed to create native OnlinePunctuation");
        }
    }

    /**
     * When mask bit 0 is set, assetManager is replaced by null, which forces the file loader.
     */
    public /* synthetic */ OnlinePunctuation(AssetManager assetManager, OnlinePunctuationConfig config, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : assetManager, config);
    }

    public final String addPunctuation(String text) {
        return addPunctuation(this.ptr, text);
    }

    @Override
    public final void finalize() {
        long ptr = this.ptr;
        // The zero check and reset keep release and the later finalizer from deleting the same
        // handle twice.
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

    private final native String addPunctuation(long ptr, String text);

    private final native void delete(long ptr);

    private final native long newFromAsset(AssetManager assetManager, OnlinePunctuationConfig config);

    private final native long newFromFile(OnlinePunctuationConfig config);

    static {
        System.loadLibrary("sherpa-onnx-jni");
    }
}
