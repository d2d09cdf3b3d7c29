/*
 * Holds one serializable flow record: component, id, name, start time, state and uri, plus an
 * optional end time and message. Because the constructor is private, code outside the class must
 * build it through the companion's invoke, which caps the message before it is stored.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics

import kotlinx.serialization.Serializable

@Serializable
class PlaybackForensicsV1FlowItem private constructor(
    val component: String,
    val id: String,
    val name: String,
    val startedAt: Long,
    val state: PlaybackForensicsV1State,
    val uri: String,
    val endedAt: Long? = null,
    val message: String? = null,
) {
    companion object {
        /**
         * The limit counts UTF-16 chars, as take does: a 2500-char message keeps its first 2000,
         * while a shorter message or null passes through unchanged.
         */
        const val MESSAGE_MAX_LENGTH = 2000

        // Truncates the message to MESSAGE_MAX_LENGTH characters.
        operator fun invoke(
            component: String,
            id: String,
            name: String,
            startedAt: Long,
            state: PlaybackForensicsV1State,
            uri: String,
            endedAt: Long? = null,
            message: String? = null,
        ) =
            PlaybackForensicsV1FlowItem(
                component,
                id,
                name,
                startedAt,
                state,
                uri,
                endedAt,
                message?.take(MESSAGE_MAX_LENGTH)
            )
    }
}
