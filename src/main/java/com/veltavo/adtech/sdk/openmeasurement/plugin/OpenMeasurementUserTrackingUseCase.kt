/*
 * Decides whether Open Measurement may track a user, from the session's privacy fields, a
 * capability check and whether the device is a connected TV.
 */
package com.veltavo.adtech.sdk.openmeasurement.plugin

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.SessionMetadata

class OpenMeasurementUserTrackingUseCase(val isConnectedTv: Boolean) {
    fun shouldTrackUser(
        session: SessionMetadata,
        capability: Capability? = null,
        disabledCapabilities: Set<Capability>? = null
    ): Boolean {
        val isCapabilityEnabled = disabledCapabilities?.let {
            !disabledCapabilities.contains(capability)
        } ?: true

        // A missing limitAdTracking or age restriction counts as restricted, and missing consent
        // counts as not given. Any of these null values blocks tracking, except that a connected
        // TV needs no consent.
        val userLimitAdTrackingState = session.limitAdTracking ?: true
        val ageRestricted = session.user?.ageRestriction ?: true
        val isChecked = session.consentManagementMetadata?.shareData ?: false

        return isCapabilityEnabled && !ageRestricted && !userLimitAdTrackingState && (isChecked || isConnectedTv)
    }
}
