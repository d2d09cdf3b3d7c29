/*
 * Pairs a decoder MIME type with an optional maximum instance count.
 */
package com.veltavo.player.capabilities

public data class VideoDecoderInfo(val mimeType: String, val maxSupportedInstances: Int?)
