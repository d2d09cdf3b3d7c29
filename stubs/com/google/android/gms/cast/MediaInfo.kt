// Stand-in for the Google Cast SDK media model (com.google.android.gms.cast.MediaInfo, MediaMetadata,
// MediaLoadRequestData, MediaLoadOptions, MediaStatus, AdBreakInfo; play-services-cast, not served):
// what a sender loads on a receiver and the status the receiver reports back.
package com.google.android.gms.cast

import com.google.android.gms.common.images.WebImage
import org.json.JSONObject

class MediaInfo private constructor(
    val contentId: String?,
    val contentUrl: String?,
    val contentType: String?,
    val streamType: Int,
    val metadata: MediaMetadata?,
    val customData: JSONObject?,
    val streamDuration: Long,
    val adBreaks: List<AdBreakInfo>?,
) {
    class Builder(private val contentId: String) {
        private var contentUrl: String? = null
        private var contentType: String? = null
        private var streamType = STREAM_TYPE_NONE
        private var metadata: MediaMetadata? = null
        private var customData: JSONObject? = null
        private var streamDuration = -1L
        fun setContentUrl(url: String) = apply { contentUrl = url }
        fun setContentType(type: String) = apply { contentType = type }
        fun setStreamType(type: Int) = apply { streamType = type }
        fun setMetadata(data: MediaMetadata) = apply { metadata = data }
        fun setCustomData(data: JSONObject?) = apply { customData = data }
        fun setStreamDuration(durationMs: Long) = apply { streamDuration = durationMs }
        /**
         * adBreaks is always null in this stub, because its builder has no way to set ad breaks,
         * while the Cast SDK's MediaInfo.Builder can set them.
         */
        fun build() = MediaInfo(contentId, contentUrl, contentType, streamType, metadata, customData, streamDuration, null)
    }

    companion object {
        const val STREAM_TYPE_NONE = 0
        const val STREAM_TYPE_BUFFERED = 1
        const val STREAM_TYPE_LIVE = 2
    }
}

class MediaMetadata {
    private val strings = HashMap<String, String>()
    val images: MutableList<WebImage> = mutableListOf()
    fun putString(key: String, value: String) { strings[key] = value }
    fun getString(key: String): String? = strings[key]
    fun addImage(image: WebImage) { images += image }

    companion object {
        const val KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE"
        const val KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE"
    }
}

class MediaLoadRequestData private constructor(val mediaInfo: MediaInfo?, val autoplay: Boolean, val currentTime: Long) {
    class Builder {
        private var mediaInfo: MediaInfo? = null
        private var autoplay = true
        private var currentTime = -1L
        fun setMediaInfo(info: MediaInfo) = apply { mediaInfo = info }
        fun setAutoplay(value: Boolean) = apply { autoplay = value }
        fun setCurrentTime(positionMs: Long) = apply { currentTime = positionMs }
        fun build() = MediaLoadRequestData(mediaInfo, autoplay, currentTime)
    }
}

/**
 * This stub's options carry no settings, unlike the Cast SDK's MediaLoadOptions, whose builder
 * sets such things as autoplay and the start position.
 */
class MediaLoadOptions private constructor() {
    class Builder {
        fun build() = MediaLoadOptions()
    }
}

/** One status report of the receiver's player. */
class MediaStatus(val mediaInfo: MediaInfo?, val playerState: Int, val idleReason: Int, val streamPosition: Long) {
    companion object {
        const val PLAYER_STATE_UNKNOWN = 0
        const val PLAYER_STATE_IDLE = 1
        const val PLAYER_STATE_PLAYING = 2
        const val PLAYER_STATE_PAUSED = 3
        const val PLAYER_STATE_BUFFERING = 4
        const val PLAYER_STATE_LOADING = 5
        const val IDLE_REASON_NONE = 0
        const val IDLE_REASON_FINISHED = 1
        const val IDLE_REASON_CANCELED = 2
        const val IDLE_REASON_INTERRUPTED = 3
        const val IDLE_REASON_ERROR = 4
    }
}

class AdBreakInfo(val id: String, val playbackPositionInMs: Long, val durationInMs: Long)
