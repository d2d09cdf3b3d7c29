/*
 * Converts player content metadata into the Kantar video metadata model. It copies identifiers and
 * titles, turns blank titles into null, and maps each package type string to a fixed enum value.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.sdk.playerservices.airDate
import com.veltavo.adtech.sdk.playerservices.analyticsId
import com.veltavo.adtech.sdk.playerservices.channelAnalyticsId
import com.veltavo.adtech.sdk.playerservices.channelName
import com.veltavo.adtech.sdk.playerservices.delineationId
import com.veltavo.adtech.sdk.playerservices.videoPackages
import com.veltavo.player.common.models.ContentMetadata

/**
 * The match is exact and case-sensitive, so "free" or any unknown string maps to OTHER.
 */
private fun mapVideoPackage(packageType: String): KantarVideoMetadata.VideoPackage {
    return when (packageType) {
        "FREE" -> KantarVideoMetadata.VideoPackage.FREE
        "REGISTERED" -> KantarVideoMetadata.VideoPackage.REGISTERED
        else -> KantarVideoMetadata.VideoPackage.OTHER
    }
}

/**
 * A blank title or subtitle becomes null, and a null videoPackages list becomes an empty list, so
 * the result never holds null packages.
 */
internal fun ContentMetadata.toKantarVideoMetadata(): KantarVideoMetadata {
    return KantarVideoMetadata(
        contentId = id,
        analyticsId = analyticsId,
        channelAnalyticsId = channelAnalyticsId,
        channelName = channelName,
        showTitle = title.orNullIfBlank(),
        episodeTitle = subtitle.orNullIfBlank(),
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        airDate = airDate,
        delineationId = delineationId,
        videoPackages = videoPackages?.map {
            mapVideoPackage(it)
        } ?: emptyList()
    )
}
