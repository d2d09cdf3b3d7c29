/*
 * Defines shared string constants used as keys for extras and metadata entries, as HTTP header
 * names and as URN scheme identifiers. It also defines two sentinel time values set to -1 ms. The
 * values must stay exactly as written, because code that matches these strings compares them
 * literally.
 */
package com.veltavo.player.common

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime

const val AIRING_END_TIME_MS = "AIRING_END_TIME_MS"

const val AIRING_ID = "AIRING_ID"

const val AIRING_START_TIME_MS = "AIRING_START_TIME_MS"

const val AIR_DATE_KEY = "AIR_DATE"

const val ANALYTICS_ID_KEY = "ANALYTICS_ID"

const val ARTWORK_BACKGROUND_URL_EXTRAS_KEY = "ARTWORK_BACKGROUND_URL_EXTRAS_KEY"

const val ARTWORK_IMAGE_URL_EXTRAS_KEY = "ARTWORK_IMAGE_URL_EXTRAS_KEY"

const val CHANNEL_ALTERNATE_ID_KEY = "CHANNEL_ALTERNATE_ID"

const val CHANNEL_ANALYTICS_ID_KEY = "CHANNEL_ANALYTICS_ID"

const val CHANNEL_CODE_KEY = "CHANNEL_CODE"

const val CHANNEL_ID_KEY = "CHANNEL_ID"

const val CHANNEL_IMAGE_URL_EXTRAS_KEY = "CHANNEL_IMAGE_URL_EXTRAS_KEY"

const val CHANNEL_NAME = "CHANNEL_NAME"

/**
 * The value is "idType", not the constant's name, so a lookup using the name's text would miss it.
 */
const val CONTENT_ID_TYPE_EXTRAS_KEY = "idType"

const val CONTENT_PLAYLIST_ID_EXTRAS_KEY = "CONTENT_PLAYLIST_ID_EXTRAS_KEY"

const val DELINEATION_ID_KEY = "delineation_id"

const val DVR_ENABLED = "DVR_ENABLED"

/**
 * Scheme URN for timed metadata; any scheme compared against this must match it character for
 * character.
 */
const val END_OF_ASSET_SCHEME = "urn:wbd:timed-metadata:end-of-asset"

const val FALLBACK_STREAM_TAG_EXPERIMENT_EXTRAS_KEY = "FALLBACK_STREAM_TAG_EXPERIMENT_EXTRAS_KEY"

const val GENRES_KEY = "GENRES"

const val KIDS_CONTENT_KEY = "KIDS_CONTENT"

const val MANIFEST_ADDITIONAL_PROPERTIES_TRACK_TAG_SCHEME_URI = "urn:wbd:supplemental-property:multiview:track-tag"

const val MULTIVIEW_LAYOUT_UPDATE_SCHEME = "urn:wbd:timed-metadata:multiview:layout-update"

const val PIR_IS_SESSION_AUTOPLAY_EXTRAS_KEY = "PIR_IS_SESSION_AUTOPLAY"

const val PIR_IS_SESSION_AUTOPLAY_FOR_CONTINUOUS_PLAYBACK_EXTRAS_KEY = "PIR_IS_SESSION_AUTOPLAY_FOR_CONTINUOUS_PLAYBACK"

const val PIR_IS_SESSION_INITIALLY_MUTED_EXTRAS_KEY = "PIR_IS_SESSION_INITIALLY_MUTED"

const val PIR_ORIGINAL_STREAM_MODE_EXTRAS_KEY = "PIR_ORIGINAL_STREAM_MODE_EXTRAS_KEY"

const val PIR_STREAM_MODE_EXTRAS_KEY = "PIR_STREAM_MODE_EXTRAS_KEY"

const val PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY = "PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY"

/**
 * The value is camel case, unlike most of the keys here.
 */
const val PLAYER_THEME_EXTRAS_KEY = "PlayerThemeExtraKey"

const val PRIMARY_STREAM_TAG_EXPERIMENT_EXTRAS_KEY = "PRIMARY_STREAM_TAG_EXPERIMENT_EXTRAS_KEY"

const val PROGRAM_END_TIME_MS = "PROGRAM_END_TIME_MS"

const val PROGRAM_ID = "PROGRAM_ID"

const val PROGRAM_START_TIME_MS = "PROGRAM_START_TIME_MS"

const val RATINGS_KEY = "RATINGS"

const val REPLAY_METADATA_ENABLED_KEY = "replayMetadataEnabled"

const val SHOW_ANALYTICS_ID_KEY = "SHOW_ANALYTICS_ID"

const val TIMELINE_SESSION_MARKER_ID_EXTRAS_KEY = "TIMELINE_SESSION_MARKER_ID_EXTRAS_KEY"

/**
 * Lowercase header names: traceparent is the W3C Trace Context header, and x-b3-traceid below is
 * the B3 trace id header.
 */
const val TRACEPARENT_HEADER_KEY = "traceparent"

const val VIDEO_CONTENT_PACKAGES_KEY = "VIDEO_CONTENT_PACKAGES"

const val VIDEO_CONTENT_TYPE = "VIDEO_CONTENT_TYPE"

const val VIDEO_DURATION_MILLISECS_KEY = "VIDEO_DURATION_MILLISECS"

const val WATERMARK_ACCESS_TOKEN_KEY = "watermark_access_token"

const val WATERMARK_HEARTBEAT_URL_KEY = "watermark_heartbeat_url"

const val WATERMARK_IMAGE_URL_KEY = "watermark_image_url"

const val WATERMARK_PROVIDER_KEY = "watermark_provider"

const val X_B3_TRACEID_HEADER_KEY = "x-b3-traceid"

/**
 * Uses -1 ms to mark a stream time that is not valid.
 */
val INVALID_STREAM_TIME = StreamTime(-1L)

/**
 * Because ContentTime compares by timeMs, this sentinel sorts before every non-negative position,
 * so range checks should test for it first.
 */
val POSITION_UNSET = ContentTime(timeMs = -1L)
