package com.veltavo.adtech.permutive.module

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.modules.ShouldTrackStreamForCapabilityWithConsent

/**
 * Determines whether a stream should be tracked by the PermutiveModule based on the stream metadata.
 * This implementation checks to see if the Permutive capability is enabled and has gotten
 * user consent for the stream.
 */
internal class PermutiveShouldTrackStream : ShouldTrackStreamForCapabilityWithConsent(
    Capability.PERMUTIVE,
    consentManagementEnabled = true,
    { performance }
)
