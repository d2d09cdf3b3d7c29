/*
 * Defines fixed string names for instrumented flows in the player, gathered in one object so each
 * flow is referred to by a constant rather than a repeated literal. The values are plain const
 * strings with no behavior, and some use dotted forms such as player.build and player.build.ui
 * that share a prefix.
 */
package com.veltavo.player.instrumentation

/**
 * Possible names for flows that can be instrumented.
 * This is used to categorize instrumentation data based on the flow of execution in the player.
 */
object InstrumentationFlowNames {
    const val INTERPRETATION = "interpretation"
    const val CONTAINER = "container"
    const val TRACK = "track"
    const val VIDEO = "video"
    const val AUDIO = "audio"
    const val TEXT = "text"
    const val BUFFER = "buffer"
    const val PLUGINS_CREATE = "plugins.create"
    const val PLAYBACK_INFO_RESOLUTION = "pir"
    const val PLAYBACK_INFO_RESOLUTION_PREFETCH = "player.preload"
    const val CORE_INIT = "core.init"
    const val MEDIA_ENGINE_LOAD = "engine"
    const val PLAYER_BUILD = "player.build"
    const val PLAYER_BUILD_UI = "player.build.ui"
    const val PLAYER_LOAD = "player.load"
    const val HTTP_REQUEST = "http.request"
    const val HTTP_RESPONSE = "http.response"
    const val LOAD_INTERRUPT_INVOCATION = "player.load.interrupt"
    const val OBTAIN_DEVICE_CAPABILITIES = "capabilities"
    const val MANIFEST = "manifest"
    const val FILL_FOR_PLAYBACK = "fill.for.playback"
    const val DRM_INIT = "drm.init"
    const val DRM_PROVISION = "drm.provision"
    const val DRM_LICENSE = "drm.license"

    /**
     * These two values carry no drm. prefix, unlike DRM_INIT, DRM_PROVISION and DRM_LICENSE above.
     */
    const val DRM_GENERATE = "generate"
    const val DRM_INSTALL = "install"
}
