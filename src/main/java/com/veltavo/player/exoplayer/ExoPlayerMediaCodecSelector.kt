/*
 * Delegates decoder lookup to a wrapped selector and, when a software preference is set for the
 * track's kind, keeps only software-only decoders from its result. The two preference flags can be
 * read publicly but are changed only through the internal update methods, and each getDecoderInfos
 * call reads their current values.
 */
package com.veltavo.player.exoplayer

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

import androidx.media3.common.MimeTypes

/**
 * Decoder selector class allowing custom audio and video software decoder selection.
 */
class ExoPlayerMediaCodecSelector(
    private val defaultMediaCodecSelector: MediaCodecSelector = MediaCodecSelector.DEFAULT
) : MediaCodecSelector {

    var isSoftwareAudioDecoderPreferred: Boolean = false
        private set

    var isSoftwareVideoDecoderPreferred: Boolean = false
        private set

    internal fun updateSoftwareAudioDecoderPreference(isSoftwareAudioDecoderPreferred: Boolean) {
        this.isSoftwareAudioDecoderPreferred = isSoftwareAudioDecoderPreferred
    }

    internal fun updateSoftwareVideoDecoderPreference(isSoftwareVideoDecoderPreferred: Boolean) {
        this.isSoftwareVideoDecoderPreferred = isSoftwareVideoDecoderPreferred
    }

    /**
     * Example: with the video preference on and mime type video/avc, entries that are not
     * software-only are removed; for audio/mp4a-latm the audio preference decides instead.
     */
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(mimeType: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean): List<MediaCodecInfo> {
        val decoderInfos = defaultMediaCodecSelector.getDecoderInfos(
            mimeType,
            requiresSecureDecoder,
            requiresTunnelingDecoder
        )

        // Video is checked before audio. When a preference applies, only software-only entries
        // are kept, which can leave an empty list.
        if (isSoftwareVideoDecoderPreferred && MimeTypes.isVideo(mimeType)) {
            return decoderInfos.filter { it.softwareOnly }.toMutableList()
        }

        if (isSoftwareAudioDecoderPreferred && MimeTypes.isAudio(mimeType)) {
            return decoderInfos.filter { it.softwareOnly }.toMutableList()
        }
        // When neither preference matches, the delegate's list is returned as is, without
        // filtering.
        return decoderInfos
    }
}
