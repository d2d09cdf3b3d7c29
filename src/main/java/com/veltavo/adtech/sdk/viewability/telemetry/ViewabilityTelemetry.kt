/*
 * Declares one hook for reporting a failed viewable-impression request, with its URL, context,
 * message and cause.
 */
package com.veltavo.adtech.sdk.viewability.telemetry

import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewabilityContext

internal interface ViewabilityTelemetry {

    fun logViewableImpressionError(
        url: String,
        viewabilityContext: ViewabilityContext,
        errorMessage: String,
        throwable: Throwable
    )
}
