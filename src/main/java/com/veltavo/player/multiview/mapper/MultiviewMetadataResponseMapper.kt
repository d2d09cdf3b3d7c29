/*
 * Converts multiview metadata fetch outcomes into MultiviewMetadataResult values. For a successful
 * response, each item becomes content metadata, a layout rect and its track tag. For a throwable,
 * the code comes from decoding a network error body as a playback API error, when that decode
 * works. The only state is a lazily built JSON parser, used solely when converting errors.
 */
package com.veltavo.player.multiview.mapper

import com.veltavo.player.common.errors.ApiErrorCode
import com.veltavo.player.common.models.ContentIdType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.model.response.BoltPlaybackApiError
import com.veltavo.player.multiview.Error
import com.veltavo.player.multiview.MultiviewLayoutRect
import com.veltavo.player.multiview.MultiviewMetadata
import com.veltavo.player.multiview.MultiviewMetadataResult
import com.veltavo.player.multiview.model.MultiviewMetadataResponse
import com.veltavo.player.multiview.model.MultiviewMetadataResponseItem
import com.veltavo.player.multiview.model.MultiviewMetadataResponseRect
import com.ralranex.beam.network.error.NetworkResponseException

import kotlinx.serialization.json.Json

internal object MultiviewMetadataResponseMapper {
    /**
     * Unknown keys are ignored so that error bodies with extra fields still decode; the parser is
     * built on its first use.
     */
    private val json: Json by lazy {
        Json {
            ignoreUnknownKeys = true
        }
    }

    /**
     * Every item starts in start-over live mode at the live edge, and its extras carry the
     * schedule start and end times plus the program-id type.
     */
    private fun createContentMetadata(item: MultiviewMetadataResponseItem): ContentMetadata {
        // Missing titles become empty strings, and the original-title fallbacks inherit them; there is no collection.
        val title = item.title ?: ""
        val secondaryTitle = item.secondaryTitle ?: ""
        // An empty or missing original title falls back to title.
        return ContentMetadata(
            id = item.programId,
            title = title,
            subtitle = secondaryTitle,
            collectionId = "",
            initialStreamMode = StreamMode.StartOverLive,
            initialPlaybackPosition = PlaybackPosition.LiveEdgePosition,
            originalTitle = item.originalTitle?.takeIf { it.isNotEmpty() } ?: title,
            originalSubtitle = item.originalSecondaryTitle?.takeIf { it.isNotEmpty() } ?: secondaryTitle,
            extras = mapOf(
                "PROGRAM_START_TIME_MS" to item.scheduleStart,
                "PROGRAM_END_TIME_MS" to item.scheduleEnd,
                "idType" to ContentIdType.PROGRAM_ID.value
            )
        )
    }

    /**
     * Returns the decoded BoltPlaybackApiError when a NetworkResponseException body parses. A
     * failed decode, or any other throwable, returns the throwable itself, so callers must check
     * the type.
     */
    private fun findErrorException(throwable: Throwable): Any {
        return when (throwable) {
            is NetworkResponseException ->
                runCatching {
                    json.decodeFromString(BoltPlaybackApiError.serializer(), throwable.body)
                }.getOrNull() ?: throwable

            else -> throwable
        }
    }

    /**
     * Builds a failed result that keeps the raw throwable, its message and its stack trace. A
     * decoded API error picks the code through the error mapper; anything else becomes
     * UnknownApiError.
     */
    fun convertErrorToMultiviewMetadataResult(
        throwable: Throwable
    ): MultiviewMetadataResult {
        return MultiviewMetadataResult(
            success = false,
            error = Error(
                code = when (val throwableErrors = findErrorException(throwable)) {
                    is BoltPlaybackApiError -> MultiviewMetadataErrorMapper.map(throwableErrors)
                    else -> ApiErrorCode.UnknownApiError("")
                },
                error = throwable,
                message = throwable.message,
                stacktrace = throwable.stackTraceToString()
            )
        )
    }

    /**
     * Maps items in order, one entry per item, so an empty item list still yields success with
     * empty data.
     */
    fun convertResponseToMultiviewMetadataResult(
        multiviewMetadataResponse: MultiviewMetadataResponse
    ): MultiviewMetadataResult {
        return MultiviewMetadataResult(
            success = true,
            data = multiviewMetadataResponse.data.map(::toDomainModel)
        )
    }

    private fun toDomainModel(item: MultiviewMetadataResponseItem): MultiviewMetadata {
        return MultiviewMetadata(
            metadata = createContentMetadata(item),
            rect = item.rect.toDomainModel(),
            trackTag = item.trackTag
        )
    }

    /**
     * Copies the four edges as they are, with no scaling or checks.
     */
    private fun MultiviewMetadataResponseRect.toDomainModel(): MultiviewLayoutRect {
        return MultiviewLayoutRect(
            left = left,
            top = top,
            right = right,
            bottom = bottom
        )
    }
}
