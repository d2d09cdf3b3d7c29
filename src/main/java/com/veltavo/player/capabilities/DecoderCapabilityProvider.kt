/*
 * Contract that returns lists of audio and video decoder information.
 */
package com.veltavo.player.capabilities

interface DecoderCapabilityProvider {
    fun getAudioDecoderCapabilities(): List<AudioDecoderInfo>
    fun getVideoDecoderCapabilities(): List<VideoDecoderInfo>
}
