/*
 * Picks the next video fallback for a failing codec from the current track selector and codec
 * selector state and from feature config. Checks run in a fixed priority: resolution first, then
 * MIME type, then software decoder. It returns NONE when no fallback applies, and it changes no
 * state itself.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.exoplayer.ExoPlayerMediaCodecSelector
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.utils.VideoResolution

internal class VideoCodecFallbackController(
    private val exoPlayerTrackSelectorWrapper: ExoPlayerTrackSelectorWrapper,
    private val exoPlayerMediaCodecSelector: ExoPlayerMediaCodecSelector,
) {
    /**
     * Read from FeatureConfigProvider once, when the controller is built.
     */
    private var resolutionFallbackCodecs: List<String> =
        FeatureConfigProvider.videoFallbackConfig.videoResolutionFallbackCodecs

    // Nothing left to switch to once H.264 is the only preferred codec.
    private fun isMimeTypeSwitchable(): Boolean =
        exoPlayerTrackSelectorWrapper.currentPreferredVideoCodecs.let {
            // Example: ["video/avc"] gives false, while ["video/hevc", "video/avc"] or an empty
            // list gives true.
            !(it.size == 1 && it.contains("video/avc"))
        }

    /**
     * A null mimeTypes is never in this List<String>, so it gives false; the current maximum
     * resolution must also be above SD.
     */
    private fun isResolutionSwitchable(mimeTypes: String?): Boolean =
        mimeTypes in resolutionFallbackCodecs &&
            exoPlayerTrackSelectorWrapper.currentMaxResolution != VideoResolution.SD

    private fun isSoftwareDecoderSwitchable(): Boolean =
        FeatureConfigProvider.isVideoSoftwareDecoderFallbackEnabled &&
            !exoPlayerMediaCodecSelector.isSoftwareVideoDecoderPreferred

    /**
     * The first true check wins, so a listed MIME type below SD yields RESOLUTION_FALLBACK even
     * when the codec and decoder checks would also pass.
     */
    fun getCurrentFallbackType(mimeTypes: String?): FallbackType =
        when {
            isResolutionSwitchable(mimeTypes) -> FallbackType.RESOLUTION_FALLBACK
            isMimeTypeSwitchable() -> FallbackType.MIME_TYPE_FALLBACK
            isSoftwareDecoderSwitchable() -> FallbackType.SOFTWARE_DECODER_FALLBACK
            else -> FallbackType.NONE
        }

    enum class FallbackType {
        RESOLUTION_FALLBACK,
        MIME_TYPE_FALLBACK,
        SOFTWARE_DECODER_FALLBACK,
        NONE,
    }
}
