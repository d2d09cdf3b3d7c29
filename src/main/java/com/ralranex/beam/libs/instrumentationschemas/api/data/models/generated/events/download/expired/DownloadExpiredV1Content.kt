package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

/**
 * The content group includes information about the content itself.
 *
 * @property assetType The [assetType] of the content.
 * @property editId The [editId] of the content.
 * @property fullTitle The [fullTitle] of the content.
 * @property programId The [programId] of the title.
 * @property titleName The [titleName] of the content.
 * @property localTitleName The [localTitleName] of the content in the local region, if any.
 * @property titleEpisodeNumber The [titleEpisodeNumber] of the title, if applicable.
 * @property titleSeasonNumber The [titleSeasonNumber] of the title, if applicable.
 * @property titleSeriesName The [titleSeriesName] the title belongs to, if any.
 */
@Serializable
public class DownloadExpiredV1Content(
    public val assetType: DownloadExpiredV1AssetType,
    public val editId: String,
    public val fullTitle: String,
    public val programId: String,
    public val titleName: String,
    public val localTitleName: String? = null,
    public val titleEpisodeNumber: Int? = null,
    public val titleSeasonNumber: String? = null,
    public val titleSeriesName: String? = null,
)
