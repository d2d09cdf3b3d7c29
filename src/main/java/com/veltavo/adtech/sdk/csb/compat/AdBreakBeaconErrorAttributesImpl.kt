/*
 * Builds beacon error attributes by pairing an HTTP failure with the failed beacon's attributes,
 * whose members are forwarded through delegation.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent

internal data class AdBreakBeaconErrorAttributesImpl(
    override val result: HttpResultAttributes.HttpResult.Failure,
    val adBreakBeaconAttributes: AdBreakBeaconEvent.Attributes
) : AdBreakBeaconErrorEvent.Attributes,
    AdBreakBeaconEvent.Attributes by adBreakBeaconAttributes
{
    // This is not a constructor parameter, so every instance reports background impact.
    override val userImpactScope: ErrorScope = ErrorScope.BACKGROUND
}
