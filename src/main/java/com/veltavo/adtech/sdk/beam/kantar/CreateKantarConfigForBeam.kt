package com.veltavo.adtech.sdk.beam.kantar

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.common.models.DeviceFormFactor
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import timber.log.Timber

/** The max-firetv player name for BEAM applications */
internal const val BEAM_KANTAR_PLAYER_NAME_FIRETV = "max-firetv"

/** The max-android-tv player name for BEAM applications */
internal const val BEAM_KANTAR_PLAYER_NAME_ANDROID_TV = "max-android-tv"

/** The max-android-mobile player name for BEAM applications */
internal const val BEAM_KANTAR_PLAYER_NAME_MOBILE = "max-android-mobile"

/** The max-android-automotive player name for BEAM applications */
internal const val BEAM_KANTAR_PLAYER_NAME_AUTOMOTIVE = "max-android-automotive"

/** The default app name used to fall back on if none is given at runtime */
internal const val DEFAULT_APP_NAME = ""

/** The Kantar suffix being used for mobile platform */
internal const val DEVICE_TYPE_SUFFIX_MOBILE = "-mobile"

/** The Kantar suffix being used for tablet */
internal const val DEVICE_TYPE_SUFFIX_TABLET = "-tablet"

/** The Kantar suffix being used for unknown platform */
internal const val DEVICE_TYPE_SUFFIX_UNKNOWN = "-unknown"

/** A mapping between BEAM platform ID and Kantar player names for set top boxes */
private val kantarStbPlatformIdToKantarPlayerNameMap = mapOf(
    "TELENORSTB" to "max-telenor",
    "TELIASTB" to "max-telia",
    "ALLENTESTB" to "max-allente",
    "ALTIBOXSTB" to "max-altibox"
)

internal fun getKantarStbPlatformIdToKantarPlayerNameMap() = kantarStbPlatformIdToKantarPlayerNameMap

/**
 * Create a Kantar configuration for BEAM to be used on Android
 */
internal fun createKantarConfigForBeam(
    deviceType: DeviceType,
    countryCode: String?,
    eventEndpoint: String?,
    channelMap: DefaultAdTechSdkConfig.Features.Kantar.ChannelMap? = null,
    remotePlayerName: String? = null,
    appName: String? = null,
    appNameForTablet: String? = null
): DefaultAdTechSdkConfig.Features.Kantar? {
    // The tag applies only to the next log call, so it is set again before each one.
    Timber.tag("AdTechSdk")
    Timber.d("Creating Kantar config for BEAM with device = $deviceType, country ${countryCode}, endpoint = ${eventEndpoint}")
    // A null or blank endpoint yields no config at all.
    if (eventEndpoint.isNullOrBlank()) {
        Timber.tag("AdTechSdk")
        Timber.d("Could not create Kantar config because event endpoint was null or blank")
        return null
    }

    // A blank country code counts as missing. A code that tryFromString cannot map also ends in
    // null.
    val market = countryCode
        .orNullIfBlank()
        ?.let { KantarMarket.tryFromString(it) }
    if (market == null) {
        Timber.tag("AdTechSdk")
        Timber.d("Could not determine Kantar market from country code ${countryCode ?: ""}")
        return null
    }

    // Only an Android tablet uses appNameForTablet, and a FireTablet takes appName. A null result
    // becomes DEFAULT_APP_NAME below.
    val resolvedAppName = if (deviceType is DeviceType.Android && deviceType.formFactor == DeviceFormFactor.TABLET) {
        appNameForTablet
    } else {
        appName
    }

    return DefaultAdTechSdkConfig.Features.Kantar(
        site = DefaultAdTechSdkConfig.Features.Kantar.Site(
            eventEndpoint = eventEndpoint,
            streamTypeVod = getStreamBase(market).first,
            streamTypeLive = getStreamBase(market).second,
            market = market.countryCode
        ),
        appName = resolvedAppName ?: DEFAULT_APP_NAME,
        playerName = getPlayerNameForKantar(deviceType, remotePlayerName),
        channelMap = channelMap
    )
}

/**
 * Retrieve the Kantar stream base
 */
internal fun getStreamBase(market: KantarMarket): Pair<String, String> = when (market) {
    // The first value is the stream class and the second is the live stream name. Markets other
    // than these two share "od"/"live".
    KantarMarket.NORWAY -> "Max/odm" to "Max/live"
    KantarMarket.DENMARK -> "Max_OD" to "Max_Live"
    else -> "od" to "live"
}

/**
 * Retrieve the BEAM Kantar player name for a given device type
 */
internal fun getBeamKantarPlayerName(deviceType: DeviceType): String =
    when (deviceType) {
        is DeviceType.Android, is DeviceType.FireTablet -> BEAM_KANTAR_PLAYER_NAME_MOBILE
        is DeviceType.AndroidTv -> BEAM_KANTAR_PLAYER_NAME_ANDROID_TV
        is DeviceType.FireTv -> BEAM_KANTAR_PLAYER_NAME_FIRETV
        is DeviceType.SetTopBox -> {
            val platformId = deviceType.platformId
            // The map is checked with the uppercased id. Unmapped ids become "max-" plus the
            // lowercased, trimmed id without a trailing "stb", e.g. "ExampleSTB" gives
            // "max-example".
            kantarStbPlatformIdToKantarPlayerNameMap[platformId.uppercase()] ?: "max-${platformId.lowercase().trim().removeSuffix("stb")}"
        }
        is DeviceType.AndroidAutomotive -> BEAM_KANTAR_PLAYER_NAME_AUTOMOTIVE
    }

/**
 * Retrieve the Kantar player name for the set device type
 */
internal fun getPlayerNameForKantar(deviceType: DeviceType, remotePlayerName: String?): String {
    // A null or blank remote name falls back to the fixed BEAM names.
    if (remotePlayerName.isNullOrBlank()) {
        return getBeamKantarPlayerName(deviceType)
    }

    // Only Android and FireTablet use the remote name, with a form-factor suffix, e.g. "player" on
    // an Android phone gives "player-mobile". Other devices ignore it.
    return when (deviceType) {
        is DeviceType.Android -> remotePlayerName +
                if (deviceType.formFactor == DeviceFormFactor.TABLET) {
                    DEVICE_TYPE_SUFFIX_TABLET
                } else if (deviceType.formFactor == DeviceFormFactor.MOBILE_PHONE) {
                    DEVICE_TYPE_SUFFIX_MOBILE
                } else {
                    DEVICE_TYPE_SUFFIX_UNKNOWN
                }
        is DeviceType.FireTablet -> remotePlayerName + DEVICE_TYPE_SUFFIX_TABLET
        else -> getBeamKantarPlayerName(deviceType)
    }
}
