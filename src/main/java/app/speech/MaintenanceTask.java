/*
 * Runs one of three background jobs chosen by kind, and casts target to the type that job needs,
 * so a mismatched target fails with ClassCastException. Kind 0 releases both speech engines of a
 * VoiceEngine, and kind 1 loads the Kokoro voice and warms it with one discarded generation. Any
 * other kind stops listening on the activity's speech recognizer.
 */
package app.speech;

import android.speech.SpeechRecognizer;

import com.obnotra.brainiac.MainActivity;
import com.k2fsa.sherpa.onnx.OfflineTts;

public final class MaintenanceTask implements Runnable {
    public final int kind;

    public final Object target;

    public MaintenanceTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VoiceEngine target = (VoiceEngine) this.target;
                OfflineTts offlineTts = target.sherpaTts;
                if (offlineTts != null) {
                    offlineTts.release();
                }
                // The fields are nulled after release so that loadVoice and SynthesizeTask rebuild
                // the engines instead of reusing freed ones.
                target.sherpaTts = null;
                OfflineTts offlineTts2 = target.ruTts;
                if (offlineTts2 != null) {
                    offlineTts2.release();
                }
                target.ruTts = null;
                break;
            case 1:
                VoiceEngine target2 = (VoiceEngine) this.target;
                target2.loadVoice();
                OfflineTts offlineTts3 = target2.sherpaTts;
                offlineTts3.generate("Hi.", 3, 1.0f);
                break;
            default:
                MainActivity target3 = (MainActivity) this.target;
                SpeechRecognizer speechRecognizer = target3.speechRecognizer;
                if (speechRecognizer != null) {
                    speechRecognizer.stopListening();
                }
                break;
        }
    }
}
