/*
 * Identifies the stream of an expired download by its manifestation and title IDs.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

@Serializable
class DownloadExpiredV1Stream(
    val manifestationId: String,
    val titleId: String
)
