package com.veltavo.player.errors

import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo

/**
 * Audio decoder error that always carries a non-null cause.
 */
class MediaCodecAudioDecoderException(
    override val cause: Throwable,
    decoderInitializationInfo: MediaCodecInfo?
) : MediaCodecDecoderException(cause, decoderInitializationInfo)
