package com.veltavo.player.exoplayer

import android.os.Looper
import androidx.media3.exoplayer.Renderer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider

object ExoPlayerTextRendererFactory {

    /**
     * Either rule is enough to suppress. Content that is not live is matched as "VOD", and both
     * lookups are exact matches.
     */
    private fun shouldSuppressTextRendererExceptions(
        contentMetadata: ContentMetadata
    ): Boolean {
        val textRendererExceptionConfig = FeatureConfigProvider.textRendererExceptionConfig
        val shouldSuppressExceptionsForStreamType = if (contentMetadata.initialStreamMode.isLiveContent()) {
            textRendererExceptionConfig.suppressForStreamTypes.contains("LIVE")
        } else {
            textRendererExceptionConfig.suppressForStreamTypes.contains("VOD")
        }
        val shouldSuppressExceptionsForContentId = textRendererExceptionConfig.suppressForContentIds.contains(contentMetadata.id)

        return shouldSuppressExceptionsForStreamType || shouldSuppressExceptionsForContentId
    }

    fun buildTextRenderer(
        output: n4.f_2,
        outputLooper: Looper,
        eventPublisher: EventPublisher,
        contentMetadata: ContentMetadata
    ): Renderer {
        // Legacy decoding is turned on only for the suppressing renderer. The plain renderer gets
        // t set instead.
        return if (shouldSuppressTextRendererExceptions(contentMetadata)) {
            ExoPlayerExceptionSuppressingTextRenderer(
                output, outputLooper, eventPublisher = eventPublisher
            ).apply {
                experimentalSetLegacyDecodingEnabled(true)
            }
        } else {
            n4.g_2(output, outputLooper).apply {
                t = true
            }
        }
    }
}
