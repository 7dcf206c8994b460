/*
 * Relays speech recognition callbacks to the page by running App scripts in the activity. It
 * reports the mic state when ready and when finished, passes partial and final results through
 * deliverSpeech, and shows an error message for most failures.
 */
package app.speech;

import android.os.Bundle;
import android.speech.RecognitionListener;

import com.obnotra.brainiac.MainActivity;

public final class SpeechListener implements RecognitionListener {
	public final MainActivity activity;

	public SpeechListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBeginningOfSpeech() {
	}

	@Override
	public final void onBufferReceived(byte[] buffer) {
	}

	@Override
	public final void onEndOfSpeech() {
	}

	@Override
	public final void onError(int error) {
		MainActivity mainActivity = this.activity;
		mainActivity.runScript("App.micState(false)");
		// Codes 7, 6 and 5 only reset the mic state. Every other code also shows a message that
		// includes the code.
		if (error == 7 || error == 6 || error == 5) {
			return;
		}
		mainActivity.runScript("App.micError('The microphone had a problem (code " + error + "). Try again.')");
	}

	@Override
	public final void onEvent(int eventType, Bundle params) {
	}

	@Override
	public final void onPartialResults(Bundle bundle) {
		// The false flag marks these as partial results.
		MainActivity.deliverSpeech(this.activity, bundle, false);
	}

	@Override
	public final void onReadyForSpeech(Bundle bundle) {
		this.activity.runScript("App.micState(true)");
	}

	@Override
	public final void onResults(Bundle bundle) {
		MainActivity mainActivity = this.activity;
		// Final results are delivered before the mic is reported off.
		MainActivity.deliverSpeech(mainActivity, bundle, true);
		mainActivity.runScript("App.micState(false)");
	}

	@Override
	public final void onRmsChanged(float rmsdB) {
	}
}
