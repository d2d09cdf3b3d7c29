package com.veltavo.player.common.events

/**
 * The DRM security level for playback.
 */
enum class SecurityLevel {
    WIDEVINE_L1,
    WIDEVINE_L2,
    WIDEVINE_L3,
    /**
     * UNKNOWN is kept apart from DRM_FREE, which means playback without DRM.
     */
    UNKNOWN,
    DRM_FREE
}
