package provider;

import i.e_2;

/** Serves the app's assets through the handler that a path entry takes. */
public final class ProviderItem {
    public final e_2 handler;

    public ProviderItem(e_2 assets) {
        this.handler = new e_2(assets);
    }
}
