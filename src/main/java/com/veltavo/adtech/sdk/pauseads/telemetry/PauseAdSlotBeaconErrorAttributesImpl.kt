/*
 * Pairs a pause-ad slot's beacon event attributes with an HTTP failure result to form the
 * attributes of an ad break beacon error event.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpErrorResultAttributes
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent

/**
 * Beacon event members are forwarded to adBreakBeaconEventAttributes, while result comes straight
 * from the constructor.
 */
internal data class PauseAdSlotBeaconErrorAttributesImpl(
    override val result: HttpResultAttributes.HttpResult.Failure,
    val adBreakBeaconEventAttributes: AdBreakBeaconEvent.Attributes
) : AdBreakBeaconErrorEvent.Attributes,
    AdBreakBeaconEvent.Attributes by adBreakBeaconEventAttributes,
    HttpErrorResultAttributes {
    /**
     * Same constant for every instance; declared in the body, so equals, hashCode, toString and
     * copy ignore it.
     */
    override val userImpactScope: ErrorScope = ErrorScope.BACKGROUND
}
