/*
 * Carries the details of one download state change. The artifact id, the download session id and
 * the new state are required. The other six fields default to null and may be left out of decoded
 * input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

/**
 * Decoding fails if artifactId, downloadSessionId or state is missing from the input.
 */
@Serializable
class DownloadStateChangedV1DownloadState(

    val artifactId: String,

    val downloadSessionId: String,

    val state: DownloadStateChangedV1State,

    val deleteMethod: DownloadStateChangedV1DeleteMethod? = null,

    val isUserInitiated: Boolean? = null,

    /** Media file size in megabytes. */
    val mediaFileSizeMB: Double? = null,

    val mostRecentAudioSegment: String? = null,

    val mostRecentVideoSegment: String? = null,

    val numActiveDownloads: Int? = null,
)
