/*
 * Robolectric tests that launch the main activity through an explicit intent, then drive its
 * WebView, asset client, JavaScript bridge, insets and voice engine. The shared helpers build the
 * launch, wait on the voice executor, call the client's request hook directly, read response
 * bodies, and flush the main looper before reading the last script. ListenTest, SpeakTest and
 * Start reuse launch, get, body and the page address.
 */
package com.obnotra.brainiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;

import app.speech.AssetWebViewClient;
import app.speech.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Jobs 1, 2, 7, 8 and 9: the app started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String PAGE = "https://appassets.androidplatform.net/assets/www/index.html";

    static ActivityController<MainActivity> launch(String link) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // With a link, the launch becomes a VIEW intent carrying the link as data; without one it
        // stays a plain MAIN intent.
        if (link != null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClassName("com.obnotra.brainiac", "com.obnotra.brainiac.MainActivity");
        // setup() runs create, start and resume and makes the activity visible, so the page load
        // is already recorded on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static void waitForVoice(MainActivity activity) throws Exception {
        // Waits on the Future of an empty task, so the test blocks until the executor reaches it;
        // the tests use this to be sure work queued at launch has finished.
        activity.voice.executor.submit(() -> { }).get();
    }

    static WebResourceResponse get(MainActivity activity, String url) {
        // Calls the installed client's shouldInterceptRequest directly; null means the client
        // leaves the request to the WebView.
        return ((AssetWebViewClient) shadowOf(activity.webView).getWebViewClient())
                .shouldInterceptRequest(activity.webView, new Request(url));
    }

    static byte[] body(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = response.getData();
        // A response with no data stream reads as zero bytes.
        if (in != null) in.transferTo(out);
        return out.toByteArray();
    }

    static String lastScript(MainActivity activity) {
        // Idling the main looper first runs scripts that were posted rather than run at once.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void launchLoadsThePageWithBridgeClientAndInsets() throws Exception {
        MainActivity activity = launch(null).get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("Native") instanceof JsBridge);
        assertTrue(web.getWebViewClient() instanceof AssetWebViewClient);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        View root = (View) activity.webView.getParent();
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4))
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 40)).build();
        // The root view's listener turns the insets into padding and consumes them; the bottom
        // becomes 40, the keyboard inset, not the bar's 4.
        assertTrue(root.dispatchApplyWindowInsets(insets).isConsumed());
        assertEquals(1, root.getPaddingLeft());
        assertEquals(2, root.getPaddingTop());
        assertEquals(3, root.getPaddingRight());
        assertEquals(40, root.getPaddingBottom());

        // The voice loads on the executor, so the models are only checked after waiting.
        waitForVoice(activity);
        assertNotNull(activity.voice.sherpaTts);
        assertNotNull(activity.voice.frontend);
    }

    @Test
    public void assetsAreServedFromTheApp() throws Exception {
        MainActivity activity = launch(null).get();
        WebResourceResponse page = get(activity, PAGE);
        assertEquals("text/html", page.getMimeType());
        assertTrue(new String(body(page), "UTF-8").contains("window.App"));

        WebResourceResponse missing = get(activity, "https://appassets.androidplatform.net/assets/www/none.js");
        // A missing asset still gets a response, with no MIME type and an empty body, rather than
        // null.
        assertNull(missing.getMimeType());
        assertEquals(0, body(missing).length);

        // Plain http or another host is not intercepted, so get returns null.
        assertNull(get(activity, "http://appassets.androidplatform.net/assets/www/index.html"));
        assertNull(get(activity, "https://example.com/assets/www/index.html"));
    }

    @Test
    public void linkKeyIsReadOnceAndLaterLinksReachThePage() {
        MainActivity activity = launch("brainiac://open?key=K1").get();
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Native");
        assertEquals("K1", bridge.pendingKey());
        // The key from the launch link is handed out once; the next call gets an empty string.
        assertEquals("", bridge.pendingKey());

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("brainiac://open?key=K\"2")));
        // A later link's key reaches the page as a JavaScript string literal, with its quote
        // escaped.
        assertEquals("App.keyFromLink(\"K\\\"2\")", lastScript(activity));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("brainiac://open")));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.test/?key=K3")));
        // A link without a key, or with another scheme and host, sends nothing, so the last script
        // is unchanged.
        assertEquals("App.keyFromLink(\"K\\\"2\")", lastScript(activity));
    }

    @Test
    public void bridgeGivesDeviceFacts() {
        MainActivity activity = launch(null).get();
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Native");
        assertEquals("https://service.example", bridge.brainUrl());
        assertEquals("0.2.0", bridge.version());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // With no ANDROID_ID, the bridge reports a fixed fallback id.
        assertEquals("unknown-device", bridge.deviceId());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("abc123", bridge.deviceId());
    }

    @Test
    public void pauseHushesAndDestroyFreesTheVoice() throws Exception {
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = controller.get();
        waitForVoice(activity);
        controller.pause();
        // Pausing calls App.hush, guarded by a check that window.App exists.
        assertEquals("window.App && App.hush()", shadowOf(activity.webView).getLastEvaluatedJavascript());
        controller.stop().destroy();
        // Destroy shuts the executor down and drops both models, which the assertions check once
        // it has terminated.
        assertTrue(activity.voice.executor.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS));
        assertNull(activity.voice.sherpaTts);
        assertNull(activity.voice.ruTts);
    }
}
