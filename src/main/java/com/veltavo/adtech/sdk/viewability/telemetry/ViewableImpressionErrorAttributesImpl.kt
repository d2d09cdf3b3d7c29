/*
 * Combines an HTTP failure result with delegated viewability attributes to form the attributes of
 * a viewable-impression error event.
 */
package com.veltavo.adtech.sdk.viewability.telemetry

import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewabilityEvent
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewableImpressionErrorEvent

internal data class ViewableImpressionErrorAttributesImpl(
    override val result: HttpResultAttributes.HttpResult.Failure,
    val viewabilityErrorAttributes: ViewabilityEvent.Attributes
) : ViewableImpressionErrorEvent.Attributes, ViewabilityEvent.Attributes by viewabilityErrorAttributes {
    /**
     * Fixed at BACKGROUND; because it sits outside the constructor, it is left out of equals,
     * hashCode and copy.
     */
    override val userImpactScope: ErrorScope = ErrorScope.BACKGROUND
}
