/*
 * Builds an ad info resolution error payload from an object that carries both playback and error
 * attributes, combining a content, an error and a playback section. The caller supplies the
 * classification and an optional message.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Classification
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Scope

/**
 * Converts the given [ErrorAttributes] and [PlaybackAttributes] to a [AdInfoResolutionErrorV1Payload]
 *
 * @return [AdInfoResolutionErrorV1Payload]
 */
fun <T> T.toAdInfoResolutionErrorPayload(classification: AdInfoResolutionErrorV1Classification, message: String? = null) where T : PlaybackAttributes, T : ErrorAttributes = AdInfoResolutionErrorV1Payload(
    content = toContent(),
    err = toError(classification = classification, message = message),
    playback = toPlaybackDetails(),
)

/**
 * The content edit id is the playback's contentId.
 */
private fun PlaybackAttributes.toContent() = AdInfoResolutionErrorV1Content(
    editId = contentId,
)

/**
 * A null stackTrace is sent as an empty string, and the scope is always BACKGROUND whatever the
 * classification. The message stays null unless the caller passes one.
 */
private fun ErrorAttributes.toError(classification: AdInfoResolutionErrorV1Classification, message: String?) = AdInfoResolutionErrorV1Error(
    classification = classification,
    stackTrace = stackTrace ?: "",
    scope = AdInfoResolutionErrorV1Scope.BACKGROUND,
    message = message,
)

private fun PlaybackAttributes.toPlaybackDetails() = AdInfoResolutionErrorV1Playback(
    playbackId = playbackId,
)
