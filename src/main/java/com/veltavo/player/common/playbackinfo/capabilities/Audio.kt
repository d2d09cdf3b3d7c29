package com.veltavo.player.common.playbackinfo.capabilities

/**
 * @param decoders the list of Audio decoders
 * {@see AudioDecoder}
 */
data class Audio(val decoders: List<AudioDecoder>)
