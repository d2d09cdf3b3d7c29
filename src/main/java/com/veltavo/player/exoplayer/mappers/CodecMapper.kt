package com.veltavo.player.exoplayer.mappers

import com.veltavo.player.common.core.AudioCodec
import com.veltavo.player.common.core.VideoCodec
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes

/**
 *  maps exo player format to contract's codec values
 */
internal object CodecMapper {

    /**
     * maps exo player format audio codec to contract's codec
     */
    fun mapAudioCodec(format: Format): AudioCodec {
        // Only exact mime type matches count. A null sampleMimeType falls through to UNKNOWN.
        return when {
            format.sampleMimeType == MimeTypes.AUDIO_E_AC3 -> AudioCodec.EC3
            format.sampleMimeType == MimeTypes.AUDIO_E_AC3_JOC -> AudioCodec.EC3_JOC
            format.sampleMimeType == MimeTypes.AUDIO_AAC -> {
                getCodecProfile(format)
            }
            else -> AudioCodec.UNKNOWN
        }
    }

    /**
     * maps exo player format video codec to contract's codec
     */
    fun mapVideoCodec(format: Format): VideoCodec {
        return when {
            // Dolby Vision streams are reported as HEVC, the same as plain H.265.
            format.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION ||
                format.sampleMimeType == MimeTypes.VIDEO_H265 -> return VideoCodec.HEVC
            format.sampleMimeType == MimeTypes.VIDEO_H264 -> VideoCodec.AVC
            else -> VideoCodec.UNKNOWN
        }
    }

    /**
     * The AAC profile comes from the format's codecs string. A null mime type or any other
     * encoding yields UNKNOWN.
     */
    private fun getCodecProfile(format: Format): AudioCodec {
        // 10 is the AAC-LC encoding, 11 the HE-AAC v1 encoding
        return when (format.sampleMimeType?.let { MimeTypes.getEncoding(it, format.codecs) }) {
            10 -> AudioCodec.AAC_LC
            11 -> AudioCodec.AAC_HE_V1
            else -> AudioCodec.UNKNOWN
        }
    }
}
