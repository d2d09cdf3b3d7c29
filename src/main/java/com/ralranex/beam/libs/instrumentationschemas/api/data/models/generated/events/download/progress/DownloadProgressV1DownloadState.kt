package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

/**
 * State-related properties
 */
@Serializable
public class DownloadProgressV1DownloadState(
  /**
   * Unique generated ID for each download request
   */
  public val artifactId: String,
  /**
   * Value indicating the current size of the downloaded media, in megabytes.
   */
  public val downloadProgressMB: Double,
  /**
   * Unique generated ID for current download session
   */
  public val downloadSessionId: String,
  /**
   * Size of the media file, in megabytes.
   */
  public val mediaFileSizeMB: Double,
  /**
   * Timecode of most recently downloaded audio segment
   */
  public val mostRecentAudioSegment: String? = null,
  /**
   * Timecode of most recently downloaded video segment
   */
  public val mostRecentVideoSegment: String? = null,
  /**
   * Number of active downloads in queue
   */
  public val numActiveDownloads: Int? = null,
)
