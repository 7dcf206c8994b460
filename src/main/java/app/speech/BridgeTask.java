/*
 * Carries one deferred action for the activity's handler. Depending on kind, it runs a script in
 * the WebView, opens a URL through a VIEW intent, or starts speech recognition with the payload as
 * its argument.
 */
package app.speech;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.obnotra.brainiac.MainActivity;

public final class BridgeTask implements Runnable {
	public final int kind;
	public final MainActivity activity;
	public final String payload;

	// 0 = run script
	// 1 = open url
	// 2 = start listening

	public BridgeTask(JsBridge bridge, MainActivity activity, String url) {
		this.kind = 1;
		this.activity = activity;
		this.payload = url;
	}

	public BridgeTask(MainActivity activity, String payload, int type) {
		this.kind = type;
		this.activity = activity;
		this.payload = payload;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0: {
				WebView webView = this.activity.webView;
				// The prefix makes the script do nothing when the page has no App object.
				webView.evaluateJavascript("window.App && " + this.payload, null);
				return;
			}
			case 1: {
				// A failure to start the activity is ignored.
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.payload));
					this.activity.startActivity(intent);
				} catch (Throwable th) {
				}
				return;
			}
			// Every kind other than 0 and 1 starts listening.
			default: {
				MainActivity mainActivity = this.activity;
				mainActivity.startListening(this.payload);
				return;
			}
		}
	}
}
