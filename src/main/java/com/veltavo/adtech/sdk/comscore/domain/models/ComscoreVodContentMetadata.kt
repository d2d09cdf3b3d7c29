/*
 * Adds VOD-only fields to content metadata: digital and TV airing date and time, program and
 * episode details, and a complete-episode flag.
 */
package com.veltavo.adtech.sdk.comscore.domain.models

interface ComscoreVodContentMetadata: ComscoreContentMetadata {

    val digitalAiringDate: AiringDate?
    val digitalAiringTime: AiringTime?
    val tvAiringDate: AiringDate?
    val tvAiringTime: AiringTime?

    val programTitle: String?
    val episodeTitle: String?
    val episodeNumber: String?
    val episodeSeasonNumber: String?
    val classifyAsCompleteEpisode: Boolean

    /**
     * These are plain holders with no range checks, so any Int is accepted for month, day, hours
     * or minutes.
     */
    data class AiringDate(val year: Int, val month: Int, val day: Int)
    data class AiringTime(val hours: Int, val minutes: Int)
}
