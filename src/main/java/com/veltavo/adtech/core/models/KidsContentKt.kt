/*
 * Decides whether video metadata is kids content. An explicit flag wins, and otherwise the video's
 * ratings decide.
 */
@file:JvmName("KidsContentKt")

package com.veltavo.adtech.core.models

/**
 * Gives false if either list is null. For example, ratings [PG, R] checked against the kids list
 * give true.
 */
private fun isAnyElementCommon(aList: List<Any?>?, bList: List<Any?>?): Boolean {
    return aList
        ?.toSet()
        ?.let { set -> bList?.any { it in set } }
        ?: false
}

/**
 * A non-null kidsContent is used as is, even false on a G-rated video.
 */
fun VideoMetadata.isKidsContent() =
    kidsContent ?: isAnyElementCommon(videoRating, kidsContentRatingList())

fun kidsContentRatingList(): List<VideoRating> = listOf(
    VideoRating.G,
    VideoRating.PG,
    VideoRating.TVY,
    VideoRating.TVY7,
    VideoRating.TVY7FV,
)
