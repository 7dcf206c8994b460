/*
 * Intercepts WebView requests and answers them from inside the app. Requests to /tts/say on the
 * appassets.androidplatform.net host become synthesis jobs on the activity's voice executor and
 * are answered with WAV bytes. Other requests are matched against the asset path entries held by
 * assetHandler and served from the app's packaged assets. Links to any other host are handed to
 * the system through a VIEW intent instead of loading in the WebView.
 */
package app.speech;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import assetpath.AssetPathEntry;

import com.obnotra.brainiac.MainActivity;

import assets.AssetHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;

import A.j_2;
import A.k_2;

public final class AssetWebViewClient extends WebViewClient {
	public final MainActivity activity;
	public final AssetHandler assetHandler;

	public AssetWebViewClient(MainActivity activity, AssetHandler assetHandler) {
		this.activity = activity;
		this.assetHandler = assetHandler;
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		Uri url = request.getUrl();
		// Serves synthesized speech for requests to /tts/say.
		if (url.getHost() != null && url.getHost().equals("appassets.androidplatform.net") && url.getPath() != null && url.getPath().equals("/tts/say")) {
			MainActivity mainActivity = this.activity;
			// The text comes from the t parameter, or an empty string when it is absent, and is
			// passed through j_2.x with 800.
			String safeText = j_2.x(url.getQueryParameter("t") != null ? url.getQueryParameter("t") : "", 800);
			// Voice used when v is missing or does not parse as an integer.
			int rawVoice = 3;
			if (url.getQueryParameter("v") != null) {
				String voiceText = url.getQueryParameter("v");
				int length = voiceText.length();
				Integer parsed = null;
				if (length != 0) {
					char firstChar = voiceText.charAt(0);
					// A lone character below '0', such as a bare sign, is not a number.
					if (((firstChar < '0' ? -1 : firstChar == '0' ? 0 : 1) < 0) && length == 1) {
						parsed = null;
					} else {
						// Digits are accumulated as a negative value so Integer.MIN_VALUE can be
						// reached without overflow, and the sign is applied at the end. Example:
						// v=12 gives value -1, then -12, and parsed 12. Any non-digit leaves
						// parsed null.
						int index = (firstChar == '+' || firstChar == '-') ? 1 : 0;
						boolean negative = firstChar == '-';
						int limit = negative ? Integer.MIN_VALUE : -Integer.MAX_VALUE;
						int value = 0;
						int multLimit = -59652323;
						parsed = null;
						if (index < length) {
							while (true) {
								int digit = Character.digit((int) voiceText.charAt(index), 10);
								if (digit < 0) {
									break;
								}
								// The first guard is loose. When value passes it, the guard is
								// tightened once to limit / 10, and crossing that as well stops
								// parsing with parsed still null.
								if (value < multLimit) {
									if (multLimit != -59652323) {
										break;
									}
									multLimit = limit / 10;
									if (value < multLimit) {
										break;
									}
								}
								int multiplied = value * 10;
								if (multiplied < limit + digit) {
									break;
								}
								value = multiplied - digit;
								index++;
								if (index == length) {
									parsed = Integer.valueOf(negative ? value : -value);
									break;
								}
							}
						}
					}
				}
				if (parsed != null) {
					// Only a fully parsed integer reaches here, and it is passed to k_2.g with 0
					// and 27.
					rawVoice = k_2.g(parsed, 0, 27);
				}
			}
			float speed = 1.0f;
			if (url.getQueryParameter("s") != null) {
				Float parsedSpeed = null;
				String speedText = url.getQueryParameter("s");
				try {
					Regex pattern = FloatPattern.DECIMAL;
					// The text must match the decimal pattern before parseFloat, and a
					// NumberFormatException is swallowed, so bad input keeps speed at 1.0.
					if (pattern.matches(speedText)) {
						parsedSpeed = Float.valueOf(Float.parseFloat(speedText));
					}
				} catch (NumberFormatException e) {
				}
				if (parsedSpeed != null) {
					speed = k_2.f(
							Float.valueOf(parsedSpeed.floatValue()),
							Float.valueOf(0.5f),
							Float.valueOf(2.0f)
					);
				}
			}
			// The same headers go on both the audio response and the error response.
			Map<String, String> headers = MapsKt.mapOf(
					new Pair("Access-Control-Allow-Origin", "*"),
					new Pair("Cache-Control", "no-store")
			);
			try {
				Future<byte[]> task;
				String ruText = url.getQueryParameter("ru");
				if (ruText != null) {
					// An empty ru falls through to the direct path, just like a missing one.
					if (ruText.length() != 0) {
						VoiceEngine voice = mainActivity.voice;
						SynthesizeTask synthTask = new SynthesizeTask(voice, safeText, ruText, speed);
						task = voice.executor.submit(synthTask);
						// Blocks this request for at most 60 seconds. A timeout or a task failure
						// surfaces from get and ends in the catch below.
						byte[] wav = task.get(60, TimeUnit.SECONDS);
						return new WebResourceResponse("audio/wav", null, 200, "OK", headers, new ByteArrayInputStream(wav));
					}
				}
				VoiceEngine voice2 = mainActivity.voice;
				DirectSynthTask directTask = new DirectSynthTask(voice2, safeText, rawVoice, speed);
				task = voice2.executor.submit(directTask);
				byte[] wav2 = task.get(60, TimeUnit.SECONDS);
				return new WebResourceResponse("audio/wav", null, 200, "OK", headers, new ByteArrayInputStream(wav2));
			} catch (Throwable th) {
				// Any failure, including the timeout, becomes a 500 with an empty body.
				Log.e("Brainiac", "voice failed", th);
				return new WebResourceResponse("text/plain", "utf-8", 500, "Voice failed", headers, new ByteArrayInputStream(new byte[0]));
			}
		}
		for (Object item : (ArrayList<?>) this.assetHandler.content) {
			AssetPathEntry entry = (AssetPathEntry) item;
			boolean isHttp = url.getScheme().equals("http");
			AssetHandler handler;
			// Only an https request whose authority matches the entry and whose path starts with
			// its prefix gets a handler. http and every other scheme get null.
			if (isHttp || !url.getScheme().equals("http") && !url.getScheme().equals("https")
					|| !url.getAuthority().equals(entry.authority) || !url.getPath().startsWith(entry.pathPrefix)) {
				handler = null;
			} else {
				handler = entry.handler;
			}
			if (handler != null) {
				String resourcePath = url.getPath().replaceFirst(entry.pathPrefix, "");
				try {
					AssetHandler helper = (AssetHandler) handler.content;
					String assetPath;
					// Drops one leading slash unless the path is just "/".
					if (resourcePath.length() > 1 && resourcePath.charAt(0) == '/') {
						assetPath = resourcePath.substring(1);
					} else {
						assetPath = resourcePath;
					}
					// 2 = AssetManager.ACCESS_STREAMING
					InputStream stream = ((MainActivity) helper.content).getAssets().open(assetPath, 2);
					// .svgz assets are decompressed, so the body is sent uncompressed.
					InputStream body = assetPath.endsWith(".svgz") ? new GZIPInputStream(stream) : stream;
					String mimeType = AssetHandler.mimeType(resourcePath);
					return new WebResourceResponse(mimeType, null, body);
				} catch (IOException e10) {
					Log.e("WebViewAssetLoader", "Error opening asset path: " + resourcePath, e10);
					// A matched path that cannot be opened still gets a response, with no MIME
					// type and no body, rather than null.
					return new WebResourceResponse(null, null, null);
				}
			}
		}
		// Null lets the WebView load the request itself.
		return null;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Uri url = request.getUrl();
		// The app's own asset host stays in the WebView, and false lets it load normally.
		if (url.getHost() != null && url.getHost().equals("appassets.androidplatform.net")) {
			return false;
		}
		try {
			MainActivity mainActivity = this.activity;
			Intent intent = new Intent("android.intent.action.VIEW", url);
			mainActivity.startActivity(intent);
		} catch (Throwable th) {
		}
		// Returns true even when the intent fails, so external links never navigate the WebView.
		return true;
	}
}
