/*
 * Describes the content behind a pending download: five required identifiers and titles, plus
 * optional fields that default to null so they may be left out.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

@Serializable
class DownloadPendingV1Content(
    val assetType: DownloadPendingV1AssetType,
    val editId: String,
    val fullTitle: String,
    val programId: String,
    val titleName: String,
    val editDuration: Double? = null,
    val localTitleName: String? = null,
    val titleEpisodeNumber: Int? = null,
    val titleSeasonNumber: String? = null,
    val titleSeriesName: String? = null,
)
