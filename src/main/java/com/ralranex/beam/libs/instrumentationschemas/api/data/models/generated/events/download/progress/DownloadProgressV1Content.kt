package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

/**
 * Information about the content being downloaded.
 */
@Serializable
public class DownloadProgressV1Content(
  /**
   * Asset type defining what type of media is being downloaded
   */
  public val assetType: DownloadProgressV1AssetType,
  /**
   * Edit ID associated with downloaded asset
   */
  public val editId: String,
  /**
   * Full title name including program title, season & episode information
   */
  public val fullTitle: String,
  /**
   * Program ID associated with downloaded asset
   */
  public val programId: String,
  /**
   * Full name of the season & episode if applicable
   */
  public val titleName: String,
  /**
   * Full duration of the edit.
   */
  public val editDuration: Double? = null,
  /**
   * Local title name of the downloaded media
   */
  public val localTitleName: String? = null,
  /**
   * Actual episode number if applicable
   */
  public val titleEpisodeNumber: Int? = null,
  /**
   * Season number of the current asset, if applicable
   */
  public val titleSeasonNumber: String? = null,
  /**
   * Full name of the program
   */
  public val titleSeriesName: String? = null,
)
