/*
 * Minimal WebResourceRequest that tests hand straight to the client's hooks.
 */
package com.obnotra.brainiac;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

/** A GET request as the WebView hands it to its client. */
final class Request implements WebResourceRequest {
    private final Uri url;

    Request(String url) {
        // The URL is parsed once, so getUrl returns the same Uri object every time.
        this.url = Uri.parse(url);
    }

    @Override public Uri getUrl() { return url; }
    /**
     * Every request looks like a subresource request, with no redirect and no user gesture.
     */
    @Override public boolean isForMainFrame() { return false; }
    @Override public boolean isRedirect() { return false; }
    @Override public boolean hasGesture() { return false; }
    @Override public String getMethod() { return "GET"; }
    @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
}
