/*
 * Builds one AssetHandler around the handler it is given.
 */
package provider;

import assets.AssetHandler;

/** Serves the app's assets through the handler that a path entry takes. */
public final class ProviderItem {
    public final AssetHandler handler;

    public ProviderItem(AssetHandler assets) {
        // handler.content is the given handler itself, not that handler's content.
        this.handler = new AssetHandler(assets);
    }
}
