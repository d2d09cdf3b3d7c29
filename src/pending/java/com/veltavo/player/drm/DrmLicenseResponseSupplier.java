package com.veltavo.player.drm;

import functions.Function0;

/**
 * Supplies the license response serializer on demand; each invocation calls createSerializer
 * again.
 */
public final class DrmLicenseResponseSupplier implements Function0 {
    @Override
    public final java.lang.Object invoke() {
        return PlayerMediaDrmCallback.DrmLicenseResponse.createSerializer();
    }
}
