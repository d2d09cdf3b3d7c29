package com.veltavo.player.common.models

/**
 * Enumerates the DRM providers the player models, VERIZON and CONAX.
 */
enum class DrmProvider {
    VERIZON,
    CONAX,
}
