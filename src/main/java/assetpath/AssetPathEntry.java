package assetpath;

import assets.AssetHandler;

/**
 * Represents an entry in a list of Android WebView asset paths to intercept.
 */
public final class AssetPathEntry {
    public final String authority;
    public final String pathPrefix;
    public final AssetHandler handler;

    public AssetPathEntry(
            AssetHandler handler) {
        /* The path must start with a slash. */
        if ("/assets/".charAt(0) != '/') {
            throw new IllegalArgumentException(
                    "Path should start with a slash '/'.");
        }

        // Fixed host and prefix. AssetWebViewClient serves a request from this entry only over
        // https, with this exact authority and a path starting with the prefix.
        this.authority = "appassets.androidplatform.net";
        this.pathPrefix = "/assets/";

        this.handler = handler;
    }
}
