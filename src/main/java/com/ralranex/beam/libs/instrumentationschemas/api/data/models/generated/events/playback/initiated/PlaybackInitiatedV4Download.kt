/*
 * Carries an optional download id, which is null unless one is given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV4Download(
	val downloadId: String? = null,
)
