/*
 * Applies the shared consent-based tracking check to the KANTAR capability, taking consent from
 * performance.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.modules.ShouldTrackStreamForCapabilityWithConsent

/**
 * Consent management is enabled unless a caller passes false.
 */
internal class KantarShouldTrackStream(
    consentManagementEnabled: Boolean = true
) : ShouldTrackStreamForCapabilityWithConsent(
    capability = Capability.KANTAR,
    consentManagementEnabled = consentManagementEnabled,
    getTrackingConsent = { performance }
)
