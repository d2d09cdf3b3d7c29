/*
 * Builds error-event attributes for a failed linear ad beacon by pairing an HTTP failure result
 * with the beacon's existing event attributes, which it delegates to unchanged.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.telemetry

import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent

internal data class LinearAdBeaconErrorAttributesImpl(
    override val result: HttpResultAttributes.HttpResult.Failure,
    val linearAdBeaconAttributes: LinearAdBeaconEvent.Attributes
) : LinearAdBeaconErrorEvent.Attributes,
    LinearAdBeaconEvent.Attributes by linearAdBeaconAttributes {

    /**
     * Beacon failures are always reported with the background error scope.
     */
    override val userImpactScope = ErrorScope.BACKGROUND
}
