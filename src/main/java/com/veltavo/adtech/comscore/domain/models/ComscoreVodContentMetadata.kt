/*
 * Adds program, episode and airing details for on-demand content on top of the shared content
 * metadata; dates and times are split into plain integer fields.
 */
package com.veltavo.adtech.comscore.domain.models

interface ComscoreVodContentMetadata : ComscoreContentMetadata {
    val programTitle: String?
    val classifyAsCompleteEpisode: Boolean
    val episodeTitle: String?
    val episodeNumber: String?
    val episodeSeasonNumber: String?
    val digitalAiringDate: AiringDate?
    val digitalAiringTime: AiringTime?
    val tvAiringDate: AiringDate?
    val tvAiringTime: AiringTime?

    data class AiringDate(val year: Int, val month: Int, val day: Int)

    data class AiringTime(val hours: Int, val minutes: Int)
}
