package com.veltavo.player.common.playbackinfo.capabilities

/**
 * The manifest formats supported; a format is present when its (empty) object is set.
 */
data class ManifestsFormats(val dash: Any? = null)
