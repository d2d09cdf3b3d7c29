package com.ralranex.player.plugins.beam.progressreporter

import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Completable as ProgressReportResult

/**
 * Callers may omit aggregationDuration and manifest, which then default to null. The playback date
 * is given in seconds as a Double, so fractions of a second are kept.
 */
interface ProgressReporter {
    /**
     * Reports progress for media content.
     *
     * @param metadata ContentMetadata containing the content details
     * @param partNumber Part number of the content
     * @param lastPlaybackDateInSeconds current/last playback date in seconds
     * @param trigger Trigger source
     * @param aggregationDuration Optional aggregation duration
     * @param manifest Optional manifest information
     * @return ProgressReportResult of the report
     */
    fun report(
        metadata: ContentMetadata,
        partNumber: Int,
        lastPlaybackDateInSeconds: Double,
        trigger: String,
        aggregationDuration: Double? = null,
        manifest: String? = null,
    ): ProgressReportResult
}
