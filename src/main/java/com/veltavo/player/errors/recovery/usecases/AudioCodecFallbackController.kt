package com.veltavo.player.errors.recovery.usecases

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import com.veltavo.player.exoplayer.ExoPlayerMediaCodecSelector
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper

/**
 * Determines whether a mime type or software decoder audio codec fallback is permitted
 * during recovery from an audio codec exception.
 * @param exoPlayerTrackSelectorWrapper Used to check the currently preferred audio codecs.
 * @param exoPlayerMediaCodecSelector Used to check the current software decoder preference.
 */
class AudioCodecFallbackController(
    private val exoPlayerTrackSelectorWrapper: ExoPlayerTrackSelectorWrapper,
    private val exoPlayerMediaCodecSelector: ExoPlayerMediaCodecSelector
) {
    /**
     * Determines whether a mime type change can be attempted during recovery, i.e. the preferred
     * audio codecs are not already AAC only.
     * @return [Boolean] indicating whether to attempt a mime type change.
     */
    private fun isMimeTypeSwitchable(): Boolean {
        // ["audio/mp4a-latm"] gives false. ["audio/eac3", "audio/mp4a-latm"] gives true, and so
        // does an empty list.
        exoPlayerTrackSelectorWrapper.currentPreferredAudioCodecs.apply {
            return !(size == 1 && contains("audio/mp4a-latm"))
        }
    }

    /**
     * Determines whether a codec can be switched to a software decoder preference if the
     * audio software decoder fallback feature flag is enabled.
     * @return [Boolean] indicating whether the feature flag is enabled, the software decoder is
     * not already preferred, and the failing codec is known and is not software-only.
     */
    private fun isSoftwareDecoderSwitchable(codecInfo: MediaCodecInfo?): Boolean {
        // A null codecInfo makes the last check false, so an unknown failing codec never gets the
        // software decoder fallback. Once the software decoder is preferred, this returns false
        // again.
        return FeatureConfigProvider.isAudioSoftwareDecoderFallbackEnabled &&
            !exoPlayerMediaCodecSelector.isSoftwareAudioDecoderPreferred &&
            codecInfo?.softwareOnly == false
    }

    /**
     * Indicates the active fallback strategy.
     * MIME_TYPE_FALLBACK: switch the preferred audio codecs to other MIME types.
     * SOFTWARE_DECODER_FALLBACK: prefer software audio decoders.
     * NONE: no fallback is available.
     */
    enum class FallbackType {
        MIME_TYPE_FALLBACK,
        SOFTWARE_DECODER_FALLBACK,
        NONE
    }

    /**
     * Determines which fallback will be used during a recovery attempt.
     * @param codecInfo The currently used codec which threw an exception.
     * @return [FallbackType] Indicates which fallback will be used.
     */
    fun getCurrentFallbackType(codecInfo: MediaCodecInfo?) = when {
        // Order matters here. The MIME type fallback always wins while it is available, so
        // software decoding is only tried once AAC alone is preferred.
        isMimeTypeSwitchable() -> FallbackType.MIME_TYPE_FALLBACK
        isSoftwareDecoderSwitchable(codecInfo) -> FallbackType.SOFTWARE_DECODER_FALLBACK
        else -> FallbackType.NONE
    }
}
