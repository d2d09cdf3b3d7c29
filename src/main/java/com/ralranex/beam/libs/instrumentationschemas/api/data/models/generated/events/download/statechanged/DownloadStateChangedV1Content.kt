package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

/**
 * The main content object of the message. `ProgramID`, `EditId`, `FullTitle`, `TitleName` and `AssetType` are
 * required.
 */
@Serializable
public class DownloadStateChangedV1Content(
  /**
   * The Asset Type (Trailer, Program, etc)
   * @see DownloadStateChangedV1AssetType
   */
  val assetType: DownloadStateChangedV1AssetType,
  /**
   * The Edit Id of the program.
   */
  val editId: String,
  /**
   * The full name of the video downloaded.
   */
  val fullTitle: String,
  /**
   * The Program Id of the program.
   */
  val programId: String,
  /**
   * The title name of the video downloaded or if a VOD program, episode name of the show.
   */
  val titleName: String,
  /**
   * The duration of the download video.
   */
  val editDuration: Double? = null,
  /**
   * The localized title name of content we downloaded (when present).
   */
  val localTitleName: String? = null,
  /**
   * The episode number of the video.
   */
  val titleEpisodeNumber: Int? = null,
  /**
   * The season number of the video.
   */
  val titleSeasonNumber: String? = null,
  /**
   * The series name of the video.
   */
  val titleSeriesName: String? = null,
)
