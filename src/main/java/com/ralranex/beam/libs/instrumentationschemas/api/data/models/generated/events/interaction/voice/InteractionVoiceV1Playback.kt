/*
 * Optional playback section of a voice payload; its identifier defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.voice

import kotlinx.serialization.Serializable

@Serializable
public class InteractionVoiceV1Playback(
    public val playbackId: String? = null,
)
