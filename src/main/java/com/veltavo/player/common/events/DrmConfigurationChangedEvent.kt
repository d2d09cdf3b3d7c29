package com.veltavo.player.common.events

/**
 * Fired when the DRM configuration changes.
 */
data class DrmConfigurationChangedEvent internal constructor(val securityLevel: SecurityLevel) : PlaybackEvent()
