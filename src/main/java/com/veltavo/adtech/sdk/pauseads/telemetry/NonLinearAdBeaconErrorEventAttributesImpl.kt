/*
 * Builds the attributes of a non-linear ad beacon failure event by pairing an HTTP failure result
 * with existing beacon attributes, whose members are forwarded through interface delegation.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconEvent

/**
 * Implementation of NonLinearAdBeaconErrorEvent.Attributes.
 */
internal data class NonLinearAdBeaconErrorEventAttributesImpl(
    override val result: HttpResultAttributes.HttpResult.Failure,
    val nonLinearAdBeaconEventAttributes: NonLinearAdBeaconEvent.Attributes,
) : NonLinearAdBeaconErrorEvent.Attributes,
    NonLinearAdBeaconEvent.Attributes by nonLinearAdBeaconEventAttributes {

    /**
     * Fixed at BACKGROUND for every instance; because it is not a constructor parameter, it is
     * left out of the data class equals, hashCode and copy.
     */
    override val userImpactScope: ErrorScope = ErrorScope.BACKGROUND
}
