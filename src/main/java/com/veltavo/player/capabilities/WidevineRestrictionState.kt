package com.veltavo.player.capabilities

/**
 * Defines what kind of restriction to apply to the Widevine security level.
 */
public enum class WidevineRestrictionState() {
    /**
     * No widevine restriction would be applied.
     */
    UNRESTRICTED,

    /**
     * The widevine security level would be forced to L3 for the lifetime of the current playback session.
     */
    FORCE_WIDEVINE_L3_PLAYBACK_SESSION,

    /**
     * The widevine security level would be forced to L3 for the lifetime of the application.
     */
    FORCE_WIDEVINE_L3_PLAYBACK_APP_LIFETIME
}
