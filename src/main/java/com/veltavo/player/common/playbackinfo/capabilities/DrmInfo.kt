package com.veltavo.player.common.playbackinfo.capabilities

/**
 * The device's DRM properties: the content decryption module and the HDCP level.
 */
data class DrmInfo(
    val cdm: CDM,
    val hdcp: HDCP?
)
