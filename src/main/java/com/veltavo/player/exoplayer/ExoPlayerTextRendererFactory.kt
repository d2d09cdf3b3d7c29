/*
 * Chooses the subtitle renderer for a piece of content. A match on stream type or content id in
 * the remote text renderer exception config selects the exception-suppressing renderer. Otherwise
 * the stock media3 TextRenderer is used.
 */
package com.veltavo.player.exoplayer

import android.os.Looper
import androidx.media3.exoplayer.Renderer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider

object ExoPlayerTextRendererFactory {

    /**
     * Either check alone suffices. With types [VOD] and ids [abc], live content with id abc
     * returns true through the id check, while live content with id xyz returns false.
     */
    private fun shouldSuppressTextRendererExceptions(
        contentMetadata: ContentMetadata
    ): Boolean {
        val textRendererExceptionConfig = FeatureConfigProvider.textRendererExceptionConfig
        // Any stream mode not reported as live is matched against the VOD entry.
        val shouldSuppressExceptionsForStreamType = if (contentMetadata.initialStreamMode.isLiveContent()) {
            textRendererExceptionConfig.suppressForStreamTypes.contains("LIVE")
        } else {
            textRendererExceptionConfig.suppressForStreamTypes.contains("VOD")
        }
        val shouldSuppressExceptionsForContentId = textRendererExceptionConfig.suppressForContentIds.contains(contentMetadata.id)

        return shouldSuppressExceptionsForStreamType || shouldSuppressExceptionsForContentId
    }

    fun buildTextRenderer(
        output: androidx.media3.exoplayer.text.TextOutput,
        outputLooper: Looper,
        eventPublisher: EventPublisher,
        contentMetadata: ContentMetadata
    ): Renderer {
        // Both renderers decode subtitles in the renderer (legacy decoding).
        return if (shouldSuppressTextRendererExceptions(contentMetadata)) {
            // Only this branch receives the event publisher.
            ExoPlayerExceptionSuppressingTextRenderer(
                output, outputLooper, eventPublisher = eventPublisher
            ).apply {
                experimentalSetLegacyDecodingEnabled(true)
            }
        } else {
            androidx.media3.exoplayer.text.TextRenderer(output, outputLooper).apply {
                experimentalSetLegacyDecodingEnabled(true)
            }
        }
    }
}
