/*
 * Builds the background nonlinear-ad error payload from a receiver that is at once a playback,
 * playhead and error attribute source. toNonLinearErrorPayload takes the caller's classification
 * and an optional message, then fills the content, error, playback and playhead sections through
 * private mappers on that same receiver.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.toSeconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Classification
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Scope

private fun PlaybackAttributes.toContent(): AdNonlinearErrorV1Content =
    AdNonlinearErrorV1Content(
        editId = this.contentId,
    )

/**
 * scope is fixed to BACKGROUND for every error built here. orEmpty turns a null stackTrace into an
 * empty value, so the schema never receives null there. message stays null when the caller omits
 * it.
 */
private fun ErrorAttributes.toError(
    classification: AdNonlinearErrorV1Classification,
    message: String?,
): AdNonlinearErrorV1Error =
    AdNonlinearErrorV1Error(
        classification = classification,
        scope = AdNonlinearErrorV1Scope.BACKGROUND,
        stackTrace = stackTrace.orEmpty(),
        message = message,
    )

fun<T> T.toNonLinearErrorPayload(
    classification: AdNonlinearErrorV1Classification,
    message: String? = null,
): AdNonlinearErrorV1Payload
        where T: PlaybackAttributes, T: PlayheadAttributes, T: ErrorAttributes =
    AdNonlinearErrorV1Payload(
        content = toContent(),
        err = toError(classification = classification, message = message),
        playback = toPlaybackDetails(),
        playhead = toPlayhead(),
    )

private fun PlaybackAttributes.toPlaybackDetails(): AdNonlinearErrorV1Playback =
    AdNonlinearErrorV1Playback(
        playbackId = playbackId,
    )

/**
 * Positions are converted with toSeconds, not with the seconds extension the other payload files
 * use. This playhead carries only the content and stream positions.
 */
private fun PlayheadAttributes.toPlayhead(): AdNonlinearErrorV1Playhead =
    AdNonlinearErrorV1Playhead(
        contentPosition = contentPosition.toSeconds(),
        streamPosition = streamPosition.toSeconds(),
    )
