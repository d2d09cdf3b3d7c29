/*
 * Adds an HTTP failure result to an existing linear ad beacon's attributes for an error event,
 * forwarding every other beacon property to the wrapped attributes.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent

private data class LinearAdBeaconErrorAttributesImpl(
    override val result: HttpResultAttributes.HttpResult.Failure,
    val linearAdBeaconAttributes: LinearAdBeaconEvent.Attributes,
) : LinearAdBeaconErrorEvent.Attributes,
    LinearAdBeaconEvent.Attributes by linearAdBeaconAttributes {

    /**
     * The same for every instance, whatever the failure in result.
     */
    override val userImpactScope: ErrorScope
        get() = ErrorScope.BACKGROUND
}
