package com.veltavo.player.common.playbackinfo.capabilities

/**
 * Encapsulates the Content Decryption Module details.
 *
 * @param widevine Contains details for the level of support Widevine has on the device.
 */
data class CDM(
    val widevine: Widevine,
    val clearKey: Boolean = true
)
