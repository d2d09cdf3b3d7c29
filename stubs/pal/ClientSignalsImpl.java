// Stand-in for Google PAL's consent settings (PAL is served by no registry): storage consent governs
// whether the loader may read the device identifiers.
package pal;

import ads.nonce.ClientSignals;

public final class ClientSignalsImpl extends ClientSignals {
    private final Boolean allowStorage;

    public ClientSignalsImpl(final Boolean allowStorage) {
        this.allowStorage = allowStorage;
    }

    @Override
    public Boolean adIdEnabled() {
        return allowStorage;
    }

    @Override
    public Boolean appSetIdEnabled() {
        return allowStorage;
    }

    @Override
    public Boolean consentEnabled() {
        return allowStorage;
    }
}
