package com.veltavo.player.common.playbackinfo.capabilities

/**
 * @param codec the codec of the audio decoder.
 * @param profiles the profiles of the codec.
 */
data class AudioDecoder(val codec: String, val profiles: List<String>)
