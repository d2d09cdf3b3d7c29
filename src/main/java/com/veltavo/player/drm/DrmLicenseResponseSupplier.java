package com.veltavo.player.drm;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the license response serializer on demand; each invocation asks the generated
 * serializer again.
 */
public final class DrmLicenseResponseSupplier implements Function0 {
    @Override
    public final java.lang.Object invoke() {
        return PlayerMediaDrmCallback.DrmLicenseResponse.Companion.serializer();
    }
}
