/*
 * Describes the content that a download renewal started event refers to. Six fields are required,
 * and the four nullable ones default to null, so decoding still succeeds when they are absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.Serializable

/**
 * assetType has no default, so input without it, or with a string that matches no enum constant
 * name, fails to decode.
 */
@Serializable
public class DownloadRenewalStartedV1Content(
    public val assetType: DownloadRenewalStartedV1AssetType,
    public val editDuration: Double,
    public val editId: String,
    public val fullTitle: String,
    public val programId: String,
    public val titleName: String,
    public val localTitleName: String? = null,
    public val titleEpisodeNumber: Int? = null,
    public val titleSeasonNumber: String? = null,
    public val titleSeriesName: String? = null,
)
