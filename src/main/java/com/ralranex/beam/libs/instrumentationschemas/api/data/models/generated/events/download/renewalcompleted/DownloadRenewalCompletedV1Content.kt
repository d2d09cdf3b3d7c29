package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DownloadRenewalCompletedV1Content (
    /**
     * The type of asset associated with the download
     */
    @SerialName("assetType")
    val assetType: DownloadRenewalCompletedV1AssetType,
    /**
     * Duration of playback on the edit
     */
    @SerialName("editDuration")
    val editDuration: Double,
    /**
     * The edit ID
     */
    @SerialName("editId")
    val editId: String,
    /**
     * The full title, including series name and episode name where appropriate (e.g. &#39;Taskmaster: Series 5: Episode 7 - Ben Miller&#39;)
     */
    @SerialName("fullTitle")
    val fullTitle: String,
    /**
     * The program ID
     */
    @SerialName("programId")
    val programId: String,
    /**
     * The regional name for the title (e.g. season/episode hierarchy string) (e.g. &#39;S5 E7&#39;)
     */
    @SerialName("titleName")
    val titleName: String,
    @SerialName("localTitleName")
    val localTitleName: String? = null,
    /**
     * The episode number associated with the title
     */
    @SerialName("titleEpisodeNumber")
    val titleEpisodeNumber: Int? = null,
    /**
     * The season number for the title
     */
    @SerialName("titleSeasonNumber")
    val titleSeasonNumber: String? = null,
    /**
     * The name of the series (e.g. &#39;Taskmaster&#39;)
     */
    @SerialName("titleSeriesName")
    val titleSeriesName: String? = null,
)
