package com.veltavo.player.common.playbackinfo.capabilities

/**
 * The Content Decryption Module on the device.
 *
 * @param drmKeySystem Indicates the DRM KEY SYSTEM.
 * @param maxSecurityLevel Indicates the security level for the [drmKeySystem].
 */
data class ContentDecryptionModule(
    val drmKeySystem: String,
    val maxSecurityLevel: String?
)
