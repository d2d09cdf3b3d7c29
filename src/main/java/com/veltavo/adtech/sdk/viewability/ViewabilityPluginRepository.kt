/*
 * Contract for resolving a VAST wrapper URL into one Boolean viewability answer, with an optional
 * telemetry context.
 */
package com.veltavo.adtech.sdk.viewability

import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewabilityContext
import io.reactivex.Single

interface ViewabilityPluginRepository {
    fun getViewabilityResponse(
        vastWrapperUrl: String,
        viewabilityTelemetryContext: ViewabilityContext?
    ): Single<Boolean>
}
