/*
 * Builds core VideoMetadata from the player's ContentMetadata, reading most fields from the
 * untyped extras map by fixed keys. Each value is type-checked on read, so a missing or wrongly
 * typed entry becomes null, an empty list or a default instead of an exception. Small lookup
 * functions map package, rating and video type strings to enums. Playback positions are converted
 * between the player's and the core's PlaybackPosition types in both directions.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.asBooleanOrNull
import com.veltavo.adtech.common.extensions.asStringOrNull
import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.core.models.PlaybackPosition
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.VideoRating
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.utils.isNotNull
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.veltavo.player.common.models.PlaybackPosition as PlayerPlaybackPosition

internal fun createVideoMetadata(contentMetadata: ContentMetadata): VideoMetadata {
    // Null extras become an empty map, so every lookup below falls back to its default.
    val extras: Map<String, Any> = contentMetadata.extras ?: emptyMap()
    // AIR_DATE may be a Date or a Long of epoch milliseconds; any other type, such as an Int or a
    // String, gives a null air date.
    val airDate: Date? = when (val airDateTimestamp = extras["AIR_DATE"]) {
        is Date -> airDateTimestamp
        is Long -> Date(airDateTimestamp)
        else    -> null
    }
    // Non-string elements are dropped silently: a list of "Drama" and 5 yields only "Drama", and a
    // non-list value yields an empty list.
    val genres: List<String> = (extras["GENRES"] as? List<*>)?.filterIsInstance<String>() ?: emptyList()
    val videoPackages: List<String> =
        (extras["VIDEO_CONTENT_PACKAGES"] as? List<*>)?.filterIsInstance<String>() ?: emptyList()
    val ratings: List<String> = (extras["RATINGS"] as? List<*>)?.filterIsInstance<String>() ?: emptyList()

    // Duration is read only from a Long, so a value stored as an Int, such as 90000, gives a zero
    // duration.
    return VideoMetadata(
        analyticsId = extras["ANALYTICS_ID"].asStringOrNull(),
        airDate = airDate,
        channelAnalyticsId = extras["CHANNEL_ANALYTICS_ID"].asStringOrNull(),
        channelAlternateId = extras["CHANNEL_ALTERNATE_ID"].asStringOrNull(),
        channelCode = extras["CHANNEL_CODE"].asStringOrNull(),
        channelId = extras["CHANNEL_ID"].asStringOrNull(),
        channelName = extras["CHANNEL_NAME"].asStringOrNull(),
        duration = (extras["VIDEO_DURATION_MILLISECS"] as? Long)?.let { Playback.Duration(it, TimeUnit.MILLISECONDS) }
            ?: Playback.Duration(0L),
        episodeNumber = contentMetadata.episodeNumber,
        genres = genres,
        // Airing times take precedence; program times are used only when no airing time is present
        programStartTime = if (extras["AIRING_START_TIME_MS"].isNotNull()) {
            (extras["AIRING_START_TIME_MS"] as? Long)?.let {
                // The branch is picked by the airing key alone, so an airing value that is not a
                // Long gives null and the program key is never read.
                Playback.Position(
                    value = it,
                    unit = TimeUnit.MILLISECONDS
                )
            }
        } else {
            (extras["PROGRAM_START_TIME_MS"] as? Long)?.let {
                Playback.Position(
                    value = it,
                    unit = TimeUnit.MILLISECONDS
                )
            }
        },
        programEndTime = if (extras["AIRING_END_TIME_MS"].isNotNull()) {
            (extras["AIRING_END_TIME_MS"] as? Long)?.let {
                // End time follows the same rule as start time, independently, so start may come
                // from airing keys while end comes from program keys.
                Playback.Position(
                    value = it,
                    unit = TimeUnit.MILLISECONDS
                )
            }
        } else {
            (extras["PROGRAM_END_TIME_MS"] as? Long)?.let {
                Playback.Position(
                    value = it,
                    unit = TimeUnit.MILLISECONDS
                )
            }
        },
        seasonNumber = contentMetadata.seasonNumber,
        showAnalyticsId = extras["SHOW_ANALYTICS_ID"].asStringOrNull(),
        episodeTitle = contentMetadata.subtitle.orNullIfBlank(),
        showTitle = contentMetadata.title.orNullIfBlank(),
        startPosition = Playback.Position(value = contentMetadata.startPosition.startPositionInMs),
        videoPackages = videoPackages.map { videoPackage -> mapVideoPackage(videoPackage) },
        videoType = extras["VIDEO_CONTENT_TYPE"].asStringOrNull()?.let { mapVideoType(it) },
        kidsContent = extras["KIDS_CONTENT"].asBooleanOrNull(),
        videoRating = ratings.map { rating -> mapVideoRating(rating) },
        initialPlaybackPosition = contentMetadata.initialPlaybackPosition.mapPlaybackPosition(),
        delineationId = extras["delineation_id"].asStringOrNull()
    )
}

/**
 * ContentPlaybackPosition also becomes a core StreamPlaybackPosition with the same millisecond
 * value, so converting back with mapToPlayerPlaybackPosition gives a player
 * StreamPlaybackPosition. A null receiver or any other subtype yields null.
 */
private fun PlayerPlaybackPosition?.mapPlaybackPosition(): PlaybackPosition? {
    return when {
        this is PlayerPlaybackPosition.StreamPlaybackPosition -> {
            PlaybackPosition.StreamPlaybackPosition(
                Playback.Position(positionMs.timeMs)
            )
        }
        this is PlayerPlaybackPosition.ContentPlaybackPosition -> {
            PlaybackPosition.StreamPlaybackPosition(
                Playback.Position(positionMs.timeMs)
            )
        }
        this is PlayerPlaybackPosition.StreamStartPosition -> {
            PlaybackPosition.StreamStartPosition
        }
        this is PlayerPlaybackPosition.LiveEdgePosition -> {
            PlaybackPosition.LiveEdgePosition
        }
        this is PlayerPlaybackPosition.LiveStreamPositionUtc -> {
            PlaybackPosition.LiveStreamPositionUtc(
                Playback.Position(this.positionInUtcMs)
            )
        }
        else -> null
    }
}

/**
 * Every core subtype has a branch here, so this mapping always produces a player position; timed
 * variants carry the position converted to milliseconds.
 */
internal fun PlaybackPosition.mapToPlayerPlaybackPosition(): PlayerPlaybackPosition =
    when (this) {
        is PlaybackPosition.StreamPlaybackPosition -> {
            PlayerPlaybackPosition.StreamPlaybackPosition(
                StreamTime(this.position.toMilliseconds())
            )
        }
        is PlaybackPosition.StreamStartPosition    -> {
            PlayerPlaybackPosition.StreamStartPosition
        }
        is PlaybackPosition.LiveEdgePosition       -> {
            PlayerPlaybackPosition.LiveEdgePosition
        }
        is PlaybackPosition.LiveStreamPositionUtc  -> {
            PlayerPlaybackPosition.LiveStreamPositionUtc(
                positionInUtcMs = position.toMilliseconds()
            )
        }
    }

/**
 * Matching is case-insensitive via uppercase(Locale.ROOT), so "free" and "Free" both map to FREE;
 * Locale.ROOT keeps locale-specific case rules, such as the Turkish dotted I, out of the
 * comparison. Unknown values become OTHER.
 */
private fun mapVideoPackage(packageType: String): VideoMetadata.VideoPackage =
    when (packageType.uppercase(Locale.ROOT)) {
        "FREE"       -> VideoMetadata.VideoPackage.FREE
        "REGISTERED" -> VideoMetadata.VideoPackage.REGISTERED
        else         -> VideoMetadata.VideoPackage.OTHER
    }

/**
 * Unlike packages and video types, ratings match exactly and case-sensitively, so "pg" maps to
 * Other.
 */
private fun mapVideoRating(rating: String): VideoRating =
    when (rating) {
        "G"        -> VideoRating.G
        "PG"       -> VideoRating.PG
        "TV-Y"     -> VideoRating.TVY
        "TV-Y7"    -> VideoRating.TVY7
        "TV-Y7-FV" -> VideoRating.TVY7FV
        else       -> VideoRating.Other
    }

/**
 * Unknown types return null rather than a fallback constant, leaving videoType null in the
 * metadata.
 */
private fun mapVideoType(videoType: String): VideoMetadata.VideoType? =
    when (videoType.uppercase(Locale.ROOT)) {
        "EPISODE"    -> VideoMetadata.VideoType.EPISODE
        "STANDALONE" -> VideoMetadata.VideoType.STANDALONE
        "FOLLOW_UP"  -> VideoMetadata.VideoType.FOLLOW_UP
        "TRAILER"    -> VideoMetadata.VideoType.TRAILER
        "CLIP"       -> VideoMetadata.VideoType.CLIP
        "LIVE"       -> VideoMetadata.VideoType.LIVE
        "LISTING"    -> VideoMetadata.VideoType.LISTING
        else         -> null
    }
