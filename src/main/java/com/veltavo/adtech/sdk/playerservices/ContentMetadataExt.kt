/*
 * Typed extension properties on ContentMetadata that read values from its extras map by fixed
 * keys. Each getter returns null when extras is null, the key is absent or the stored value has
 * another type.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.models.ContentMetadata
import java.util.ArrayList
import java.util.Date

/**
 * A non-list value gives null, and non-String elements are dropped, so a stored list of "a", 3,
 * "b" yields "a", "b" in a new ArrayList.
 */
internal val ContentMetadata.videoPackages: List<String>?
    get() = extras?.get("VIDEO_CONTENT_PACKAGES")?.let { x ->
        val lst =
            x as? List<*> ?: return@let null
        ArrayList(
            lst.filterIsInstance<String>())
    }

internal val ContentMetadata.videoType: String?
    get() = extras?.get("VIDEO_CONTENT_TYPE") as? String

internal val ContentMetadata.analyticsId: String?
    get() = extras?.get("ANALYTICS_ID") as? String

internal val ContentMetadata.delineationId: String?
    get() = extras?.get("delineation_id") as? String

internal val ContentMetadata.channelName: String?
    get() = extras?.get("CHANNEL_NAME") as? String

internal val ContentMetadata.channelAlternateId: String?
    get() = extras?.get("CHANNEL_ALTERNATE_ID") as? String

internal val ContentMetadata.channelAnalyticsId: String?
    get() = extras?.get("CHANNEL_ANALYTICS_ID") as? String

/**
 * A Long is taken as epoch milliseconds, and any other type gives null.
 */
internal val ContentMetadata.airDate: Date?
    get() = when (val v = extras?.get("AIR_DATE")) {
        is Date -> v
        is Long -> Date(v)
        else -> null
    }

/**
 * The safe cast means an Int stored under this key gives null rather than being widened to Long.
 */
internal val ContentMetadata.programStartTimeMs: Long?
    get() = extras?.get("PROGRAM_START_TIME_MS") as? Long

internal val ContentMetadata.programEndTimeMs: Long?
    get() = extras?.get("PROGRAM_END_TIME_MS") as? Long

internal val ContentMetadata.airingStartTimeMs: Long?
    get() = extras?.get("AIRING_START_TIME_MS") as? Long

internal val ContentMetadata.airingEndTimeMs: Long?
    get() = extras?.get("AIRING_END_TIME_MS") as? Long
