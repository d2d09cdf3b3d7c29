/*
 * Sets up the consent-gated tracking decision for the Nielsen DCR capability.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.modules.ShouldTrackStreamForCapabilityWithConsent

/**
 * tracerCallback receives the final decision together with the capability flag and the runtime
 * flags that produced it.
 */
internal class NielsenDcrShouldTrackStream constructor(
    enabled: Boolean = true,
    tracerCallback: (
        shouldTrack: Boolean,
        capabilityEnabled: Boolean,
        capabilityRuntimeEnabled: Boolean,
        consentRuntimeEnabled: Boolean
    ) -> Unit
) : ShouldTrackStreamForCapabilityWithConsent(
    Capability.NIELSEN_DCR,
    enabled,
    // Tracking depends on the performance consent
    { performance },
    tracerCallback
)
