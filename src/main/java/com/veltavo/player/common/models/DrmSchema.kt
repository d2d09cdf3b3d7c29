package com.veltavo.player.common.models

/**
 * Enumerates the DRM schemas: Widevine, Clear Key, and a NONE entry.
 */
enum class DrmSchema {
    WIDEVINE,
    CLEAR_KEY,
    NONE,
}
