/*
 * Serializable record of the audio and text track language codes and roles; each field is optional
 * and defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
class PlaybackBufferV2Track (
    val audioLanguageCode: String? = null,
    val audioRole: PlaybackBufferV2AudioRole? = null,
    val textLanguageCode: String? = null,
    val textRole: PlaybackBufferV2TextRole? = null
)
