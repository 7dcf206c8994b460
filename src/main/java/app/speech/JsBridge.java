/*
 * Exposes a small API to the page's JavaScript: fixed strings, the device's Android ID, a one-shot
 * pending key, and commands that start or stop listening or open a link. The commands are posted
 * to the activity's handler as tasks rather than run inside the call.
 */
package app.speech;

import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.obnotra.brainiac.MainActivity;

public final class JsBridge {
	public final MainActivity activity;

	public JsBridge(MainActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public final String brainUrl() {
		return "https://service.example";
	}

	@JavascriptInterface
	public final String deviceId() {
		String id = Settings.Secure.getString(this.activity.getContentResolver(), "android_id");
		// Falls back to a fixed string when the ID is unavailable.
		return id == null ? "unknown-device" : id;
	}

	@JavascriptInterface
	public final void listen(String lang) {
		MainActivity mainActivity = this.activity;
		mainActivity.handler.post(new BridgeTask(mainActivity, lang, 2));
	}

	@JavascriptInterface
	public final void open(String url) {
		if (url.startsWith("https://")) {
			MainActivity mainActivity = this.activity;
			mainActivity.handler.post(new BridgeTask(this, mainActivity, url));
		}
	}

	@JavascriptInterface
	public final String pendingKey() {
		String key = this.activity.linkKey;
		String out = key == null ? "" : key;
		// The key is cleared after reading, so a second call returns an empty string until linkKey
		// is set again.
		this.activity.linkKey = null;
		return out;
	}

	@JavascriptInterface
	public final void stopListening() {
		MainActivity mainActivity = this.activity;
		mainActivity.handler.post(new MaintenanceTask(2, mainActivity));
	}

	@JavascriptInterface
	public final String version() {
		return "0.2.0";
	}
}
