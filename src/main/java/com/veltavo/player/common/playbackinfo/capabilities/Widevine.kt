/*
 * Pairs a WidevineLevel with a version kept as a free-form string.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Widevine(
    val level: WidevineLevel,
    val version: String
)
