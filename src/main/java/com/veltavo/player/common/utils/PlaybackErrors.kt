package com.veltavo.player.common.utils

object PlaybackErrors {
    /**
     *                  Playback Errors
     */
    const val ERROR_ILLEGAL_STATE = 20000
    const val ERROR_ILLEGAL_ARGUMENT = 20001
    const val ERROR_AUDIO_INIT_FAILURE = 20002
    const val ERROR_ERRNO = 20003

    // External media player error
    const val ERROR_REMOTE_PLAYER = 20010
    /**
     * Numbering does not follow declaration order: 20004 to 20009 are declared after 20010.
     */
    const val ERROR_OUT_OF_MEMORY = 20004
    const val ERROR_BEHIND_LIVE_WINDOW = 20005
    const val ERROR_UNSPECIFIED_TIMEOUT = 20006
    const val ERROR_MANIFEST_PARSE = 20007
    const val ERROR_CONTAINER_PARSE = 20008

    const val ERROR_TEXT_RENDER_EXCEPTION = 20011
    const val ERROR_END_OF_FILE = 20012
    /**
     * 24000 lies outside the 20000..20012 sequence.
     */
    const val ERROR_PLAYER_UNKNOWN = 24000
    const val ERROR_AUDIO_WRITE_FAILURE = 20009

    /**
     *  MediaCodec errors list
     */
    const val MEDIA_CODEC_ERROR_START = 21000
    /**
     * The list below uses 21000 through 21006 of this START..END span.
     */
    const val MEDIA_CODEC_ERROR_END = 21007

    // Unspecified error event for audio decoding
    const val MEDIA_CODEC_AUDIO_DECODER_ERROR = 21040

    // Unspecified error event for audio decoder initialization
    const val MEDIA_CODEC_AUDIO_DECODER_INITIALIZATION_ERROR = 21041

    // Unspecified error event for video decoding
    const val MEDIA_CODEC_VIDEO_DECODER_ERROR = 21030

    // Unspecified error event for video decoder initialization
    const val MEDIA_CODEC_VIDEO_DECODER_INITIALIZATION_ERROR = 21031

    // Catch unspecified error in MediaCodec then reporting.
    const val MEDIA_CODEC_UNSPECIFIED_DECODER_ERROR = 21020

    // Unspecified format error
    const val MEDIA_CODEC_UNSPECIFIED_UNSUPPORTED_FORMAT = 21021

    // Unspecified decoder initialization error
    const val MEDIA_CODEC_UNSPECIFIED_INITIALIZATION_ERROR = 21022

    // Unknown or Other error
    const val MEDIA_CODEC_OTHER = 21050
    /**
     * Pairs a reason string with a fixed code counting up from MEDIA_CODEC_ERROR_START. New
     * entries must keep their codes unique and inside START..END.
     */
    private val mediaCodecErrorList = listOf(
        MediaCodecError("Error 0xffffffff", MEDIA_CODEC_ERROR_START),
        MediaCodecError("start failed", 21001),
        MediaCodecError("Error 0x80000000", 21002),
        MediaCodecError("Error 0xffffffe0", 21003),
        MediaCodecError("Error 0xffffec77", 21004),
        MediaCodecError("Error 0x1", 21005),
        MediaCodecError("Failed to initialize", 21006)
    )

    /**
     * Returns the same read-only list instance on every call.
     */
    fun getMediaCodecErrorList(): List<MediaCodecError> = mediaCodecErrorList

    data class MediaCodecError(val errorReason: String, val errorCode: Int)
}
