// Stand-in for sherpa-onnx's OfflineSpeechDenoiserConfig (not served by the registries here): the
// stand-in native library needs no model, so it holds nothing.
package com.k2fsa.sherpa.onnx;

public final class OfflineSpeechDenoiserConfig {
}
