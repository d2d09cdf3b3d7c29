/*
 * Serializable record of the title a download-initiated event refers to, with required identifiers
 * and names plus optional series details.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import kotlinx.serialization.Serializable

@Serializable
public class DownloadInitiatedV1Content(
    public val assetType: DownloadInitiatedV1AssetType,
    public val editId: String,
    public val fullTitle: String,
    public val programId: String,
    public val titleName: String,
    public val localTitleName: String? = null,
    public val titleEpisodeNumber: Int? = null,
    public val titleSeasonNumber: String? = null,
    public val titleSeriesName: String? = null,
)
