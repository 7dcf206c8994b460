/*
 * Holds one content object and maps file names to MIME types by their last extension.
 */
package assets;

/** An asset handler: content holds the activity, another handler, or the list of path entries. */
public final class AssetHandler {
    public final Object content;

    public AssetHandler(Object content) {
        this.content = content;
    }

    /** The MIME type from the file name. */
    public static String mimeType(String path) {
        // The ROOT locale keeps lowercasing independent of the device language, so "INDEX.HTML"
        // gives text/html.
        String name = path.toLowerCase(java.util.Locale.ROOT);
        // With no dot, lastIndexOf gives -1, so the whole name becomes the extension and "README"
        // falls to text/plain; "a.tar.gz" yields "gz".
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "html": case "htm": return "text/html";
            case "js": case "mjs": return "text/javascript";
            case "css": return "text/css";
            case "svg": case "svgz": return "image/svg+xml";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "ico": return "image/x-icon";
            case "json": return "application/json";
            case "wasm": return "application/wasm";
            case "woff2": return "font/woff2";
            case "ttf": return "font/ttf";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            // Any extension not listed is served as text/plain.
            default: return "text/plain";
        }
    }
}
