/*
 * Launches the activity as a test and prints what the WebView loaded, the served page's MIME type,
 * length and title, and the link key the bridge holds. An optional link system property turns it
 * into a VIEW launch with that link.
 */
package com.obnotra.brainiac;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;

import app.speech.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as the launcher does (README):
 * mvn -q test -Dtest=Start [-Dlink=brainiac://open?key=K]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String link = System.getProperty("link", "");
        MainActivity activity = AppTest.launch(link.isEmpty() ? null : link).get();
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        WebResourceResponse page = AppTest.get(activity, url);
        String html = new String(AppTest.body(page), "UTF-8");
        System.out.println("WebView loaded " + url);
        System.out.println("served " + page.getMimeType() + ", " + html.length() + " chars, title "
                + html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Native");
        // pendingKey hands the key out once, so this print consumes it.
        System.out.println("Native.pendingKey() = \"" + bridge.pendingKey() + "\"");
    }
}
