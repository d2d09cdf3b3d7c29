/*
 * Maps each pause ad error event to a non-linear ad error payload, choosing the classification
 * from the event's concrete type and passing the event's own message through unchanged.
 */
package com.ralranex.adtech.bolt.instrumentation.services.nonlinearad

import com.veltavo.adtech.sdk.pauseads.telemetry.events.DynamicPauseAdRequestErrorEvent
import com.veltavo.adtech.sdk.pauseads.telemetry.events.PauseAdAssetLoadErrorEvent
import com.veltavo.adtech.sdk.pauseads.telemetry.events.PauseAdErrorEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toNonLinearErrorPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Classification

internal fun PauseAdErrorEvent.toPayload(): EventPayload<*> {
    // This when is used as an expression and has no else branch, so it must cover every
    // PauseAdErrorEvent subtype; a new subtype stops compilation until it is mapped here.
    return when (this) {
        is PauseAdAssetLoadErrorEvent -> attributes.toNonLinearErrorPayload(
            classification = AdNonlinearErrorV1Classification.PAUSE_ASSET_LOAD,
            message = message,
        )

        is DynamicPauseAdRequestErrorEvent -> attributes.toNonLinearErrorPayload(
            classification = AdNonlinearErrorV1Classification.PAUSE_REQUEST,
            message = message,
        )
    }
}
