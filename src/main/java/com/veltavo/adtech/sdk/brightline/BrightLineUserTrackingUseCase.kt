/*
 * Tracks the user unless BRIGHTLINE is among the disabled capabilities; an empty set means
 * tracking.
 */
package com.veltavo.adtech.sdk.brightline

import com.veltavo.adtech.core.models.Capability

internal class BrightLineUserTrackingUseCase {

    fun shouldTrackUser(capabilitiesToDisable: Set<Capability> = emptySet()) =
        !capabilitiesToDisable.contains(Capability.BRIGHTLINE)
}
