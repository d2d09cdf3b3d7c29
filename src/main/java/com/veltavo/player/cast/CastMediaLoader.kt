/*
 * Builds Cast load requests from CastContentData and sends them to the remote media client of the
 * current cast session. It also reports the content id of whatever is playing there. load calls
 * buildMediaInfo, which chains private builder extensions that convert the stream type, metadata
 * and custom data into Cast SDK form. Custom data combines fields from the content with the
 * optional castConfig and the accumulated extraCustomData map. Because both are read only while a
 * request is built, setCastConfig and addExtraCustomData must be called before load for their
 * values to appear.
 */
package com.veltavo.player.cast

import android.net.Uri
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.cast.data.CastContentData
import com.veltavo.player.cast.data.CastCustomData
import com.veltavo.player.cast.data.buildCustomDataJson
import com.veltavo.player.cast.data.CastExtraCustomDataSetter
import com.veltavo.player.cast.data.CastMediaProvider
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.common.images.WebImage
import com.google.gson.Gson

/**
 * A utility class responsible for loading and managing media content to be casted to remote media players.
 * Implements [CastMediaProvider] and [CastExtraCustomDataSetter] interfaces.
 *
 * @property sessionManager Instance of [SessionManager] used to manage cast sessions.
 */
class CastMediaLoader(
    private val sessionManager: SessionManager
) : CastMediaProvider,
    CastExtraCustomDataSetter {

    private val gson = Gson()
    /**
     * Stays null until setCastConfig is called, and is passed to buildCustomDataJson as it stands
     * at build time.
     */
    private var castConfig : CastConfig? = null

    /**
     * Entries accumulate across calls to addExtraCustomData and are never cleared here, so every
     * later load carries them.
     */
    private var extraCustomData: MutableMap<String, Any> = mutableMapOf()

    private fun buildMediaInfo(castContentData: CastContentData): MediaInfo {
        return MediaInfo.Builder(castContentData.contentId)
            .setContentUrl(castContentData.contentUrl)
            .setContentType(castContentData.contentType)
            .setStreamType(castContentData.streamType)
            .setMetadata(castContentData.metadata)
            .setCustomData(castContentData)
            .setStreamDuration(castContentData.durationMs)
            .build()
    }
    private fun buildMediaLoadOptions(playPositionMs: Long = 0L): MediaLoadOptions {
        return MediaLoadOptions.Builder()
            .build()
    }
    private fun MediaInfo.Builder.setStreamType(streamType: CastContentData.StreamType): MediaInfo.Builder = apply {
        // The Int argument makes this call resolve to the builder's own overload rather than
        // recursing into this extension.
        this.setStreamType(
            when (streamType) {
                is CastContentData.StreamType.Buffered -> MediaInfo.STREAM_TYPE_BUFFERED
                is CastContentData.StreamType.Live -> MediaInfo.STREAM_TYPE_LIVE
            }
        )
    }
    private fun MediaInfo.Builder.setMetadata(metadata: CastContentData.Metadata?): MediaInfo.Builder = apply {
        var mediaMetaData = MediaMetadata().apply {
            // Missing metadata or missing fields become empty strings, so the title and subtitle
            // keys are always present.
            putString(MediaMetadata.KEY_TITLE, metadata?.title ?: "")
            putString(MediaMetadata.KEY_SUBTITLE, metadata?.subtitle ?: "")

            metadata?.images?.forEach { castImage ->
                addImage(WebImage(Uri.parse(castImage.url), castImage.width, castImage.height))
            }
        }
        this.setMetadata(mediaMetaData)
    }
    private fun MediaInfo.Builder.setCustomData(data: CastContentData): MediaInfo.Builder = apply {
        gson.buildCustomDataJson(
            customData = CastCustomData(
                collectionId = data.collectionId,
                programId = data.programId,
                preferredAudioLanguage = data.initialAudioLanguage,
                preferredTextLanguage = data.initialTextLanguage,
                preferredAudioRole = data.initialAudioRole,
                preferredTextRole = data.initialTextRole,
                playlistId = data.contentContextId,
                channelImageUrl = data.channelImageUrl,
            ),
            config = castConfig,
            extraCustomData,
        )?.takeIf { it.length() > 0 }?.let { json ->
            CLogger.d("Custom data JSON: $json")
            // Custom data is attached only when buildCustomDataJson returns a non-null JSON object
            // with at least one entry; otherwise the builder is left unchanged.
            this.setCustomData(json)
        }
    }

    override val mediaContentId: String?
        get() {
        val mediaController = sessionManager.currentCastSession?.remoteMediaClient
        // Returns null when there is no session, media status or media info, and returns an empty
        // string when the media info has no content id.
        return mediaController?.mediaStatus?.mediaInfo?.let { it.contentId ?: "" }
    }

    /**
     * Loads the media content to be casted.
     *
     * @param castContentData The [CastContentData] containing the details of the media content.
     */
    fun load(castContentData: CastContentData) {
        val mediaInfo = buildMediaInfo(castContentData)

        val mediaLoadRequestData = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .setAutoplay(true)
            .setCurrentTime(castContentData.metadata?.currentTimeMs ?: -1L)
            .build()

        // Does nothing when no cast session is active, and gives the caller no sign that the load
        // was skipped.
        sessionManager.currentCastSession?.remoteMediaClient?.load(mediaLoadRequestData)
    }
    fun setCastConfig(castConfig: CastConfig) {
        this.castConfig = castConfig
    }

    override fun addExtraCustomData(extraCustomData: Map<String, Any>) {
        // Merges into the existing map, so a repeated key takes the newest value.
        this.extraCustomData.putAll(extraCustomData)
    }
}
