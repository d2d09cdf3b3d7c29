/*
 * Holds one video's optional descriptive metadata, keyed by a required contentId, along with the
 * packages it belongs to.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import java.util.Date

data class KantarVideoMetadata(
    val contentId: String,
    val analyticsId: String?,
    val channelAnalyticsId: String?,
    val channelName: String?,
    val delineationId: String?,
    val showTitle: String?,
    val episodeTitle: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val airDate: Date?,
    val videoPackages: List<VideoPackage>,
) {
    /**
     * videoPackages may hold any of these three kinds, be empty, or repeat a kind.
     */
    enum class VideoPackage {
        FREE,
        REGISTERED,
        OTHER
    }
}
