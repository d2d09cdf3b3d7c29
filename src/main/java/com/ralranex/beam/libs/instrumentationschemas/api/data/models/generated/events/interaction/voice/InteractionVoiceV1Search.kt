/*
 * Optional search section of a voice payload; its term defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.voice

import kotlinx.serialization.Serializable

@Serializable
public class InteractionVoiceV1Search(
    public val term: String? = null,
)
