/*
 * Holds a profile and level integer, matched against MediaCodecInfo.CodecProfileLevel constants.
 */
package com.veltavo.player.capabilities

data class CodecProfileInfo(val profile: Int, val level: Int)
