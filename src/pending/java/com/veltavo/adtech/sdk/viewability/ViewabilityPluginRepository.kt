package com.veltavo.adtech.sdk.viewability

import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewabilityContext
import tu.t_2

/**
 * The telemetry context may be null; implementations receive it as given.
 */
internal interface ViewabilityPluginRepository {
    fun getViewabilityResponse(
        vastWrapperUrl: String,
        viewabilityTelemetryContext: ViewabilityContext?
    ): t_2<Boolean>
}
