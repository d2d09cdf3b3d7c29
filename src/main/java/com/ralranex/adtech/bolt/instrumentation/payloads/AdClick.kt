/*
 * Builds an InteractionClickV6Payload for an ad click in one expression, copying playback and
 * shared interaction attributes into the schema's content, element and playback sections.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.InteractionSharedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV6Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV6Element
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV6Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV6Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV6Position

/**
 * The position section always uses its no-argument constructor, so no placement data from the
 * attributes reaches the payload. personalized maps to isPersonalized and elementTypeSubType maps
 * to subtype.
 */
fun <T> T.toAdClickPayload(): InteractionClickV6Payload where T : PlaybackAttributes,
                                                              T : InteractionSharedAttributes =
    InteractionClickV6Payload(
        content = InteractionClickV6Content(
            contentId = contentId,
            type = contentType,
            isPersonalized = personalized,
        ),
        element = InteractionClickV6Element(
            type = elementType,
            subtype = elementTypeSubType,
            uri = targetURI,
        ),
        playback = InteractionClickV6Playback(
            playbackId = playbackId,
        ),
        position = InteractionClickV6Position(),
        targetText = targetText,
    )
