/*
 * Pairs an audio decoder MIME type with its optional maximum instance count.
 */
package com.veltavo.player.capabilities

data class AudioDecoderInfo(val mimeType: String, val maxSupportedInstances: Int?)
