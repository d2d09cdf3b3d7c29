/*
 * Plain data classes form the request tree: the payload holds a DeviceInfo, which in turn holds a
 * Browser, an OS and a Player built from two Versions and a Screen.
 */
package com.ralranex.player.bolt.pir.model.request

import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities

/**
 * Body of the playback-info request; serialized with Gson, so null fields are left out.
 */
data class PlaybackInfoRequestPayload(
    val appBundle: String,
    val advertisingInfo: Any?,
    val consumptionType: String,
    val deviceInfo: DeviceInfo,
    val contentId: String?,
    val firstPlay: Boolean,
    val gdpr: Boolean,
    val deviceMediaCapabilities: DeviceMediaCapabilities,
    val playbackSessionId: String,
    val applicationSessionId: String,
    val userPreferences: UserPreferences,
    val isPreload: Boolean,
    val programId: String?,
    val playerInitialState: PlayerInitialState?,
    val playlistId: String?,
    val playbackContext: String?,
)

/**
 * Both flags are nullable, so either can be dropped from the body on its own.
 */
data class PlayerInitialState(val isAutoplay: Boolean?, val isInitiallyMuted: Boolean?)

data class DeviceInfo(
    val advertisingToken: String,
    val deviceType: String?,
    val browser: Browser,
    val deviceMake: String?,
    val deviceModel: String?,
    val operatingSystem: OS,
    val platform: String?,
    val player: Player,
)

data class Browser(val name: String?, val version: String?)

data class OS(val name: String?, val version: String?)

/**
 * One shape serves both the player's version and the media engine's version.
 */
data class Version(val name: String?, val version: String?)

data class Screen(val height: Int, val width: Int)

data class Player(val playerVersion: Version, val mediaEngineVersion: Version, val screen: Screen)

/**
 * Audio requires a language while Text may omit it; Text also says whether the track is on.
 */
data class Audio(val language: String, val role: String?)

data class Text(val language: String?, val role: String?, val enabled: Boolean)
