/*
 * Builds the device description reported with playback: language, maker, model, OS, device type,
 * and the names and versions of the player and its media engine. Platform facts from the Context
 * are read once at construction and reused, while locale and build values are read on every
 * getDeviceMetadata call. Device type comes from the Platform enum, and the player platform comes
 * from the platform name string.
 */
package com.veltavo.player.playbackinfo.device

import android.content.Context
import android.content.res.Resources
import com.veltavo.player.common.BuildConfig
import com.veltavo.player.common.playbackinfo.device.DeviceMetadata
import com.veltavo.player.common.playbackinfo.device.DeviceMetadataProvider
import com.veltavo.player.extension.Platform
import com.veltavo.player.extension.isAndroidAutomotive
import com.veltavo.player.extension.isAndroidTablet
import com.veltavo.player.extension.osName
import com.veltavo.player.extension.platform
import com.veltavo.player.extension.platformName
import com.veltavo.player.utils.BuildInfo
import java.util.Locale

internal class PlayerDeviceMetadataProvider(val context: Context) : DeviceMetadataProvider {
    /**
     * These are fixed at construction; a later change in these context-derived values is not
     * reflected.
     */
    private val osName = context.osName()
    private val platform = context.platform()
    private val platformName = context.platformName()
    private val isAndroidTablet = context.isAndroidTablet()
    private val isAndroidAutomotive = context.isAndroidAutomotive()

    companion object {
        private const val MEDIA_ENGINE_NAME = "exoPlayer"
        private const val PLAYER_NAME = "Discovery Player Android"
    }

    /**
     * Returns a new DeviceMetadata each call. The player name appends the player platform value
     * after a space, and the media engine version comes from the build configuration.
     */
    override fun getDeviceMetadata(): DeviceMetadata {
        val deviceLocale = getDeviceLocale()
        val buildBrand = BuildInfo.manufacturer()
        val buildModel = BuildInfo.model()
        val osVersion = BuildInfo.osVersion()
        val player =
            DeviceMetadata.Player(
                name = PLAYER_NAME.plus(" ").plus(getPlayerPlatform()),
                version = "5.4.1-alpha.1929"
            )
        val deviceType = getDeviceType()
        val playerMedia = DeviceMetadata.Player(
            name = MEDIA_ENGINE_NAME,
            version = BuildConfig.EXO_PLAYER_VERSION
        )

        return DeviceMetadata(
            language = deviceLocale,
            make = buildBrand,
            model = buildModel,
            os = osName,
            osVersion = osVersion,
            player = player,
            deviceType = deviceType,
            mediaEngine = playerMedia
        )
    }

    /**
     * Reads the system-wide configuration rather than the app's and takes the first locale in
     * preference order, falling back to the JVM default when the list is empty. Only the language
     * code is returned, so en-US yields "en".
     */
    private fun getDeviceLocale(): String {
        val locales = Resources.getSystem().configuration.locales
        val locale = if (locales.isEmpty) {
            Locale.getDefault()
        } else {
            locales[0]
        }
        return locale.language
    }

    /**
     * The when covers every Platform entry without an else, so adding a platform requires a case
     * here.
     */
    private fun getDeviceType(): String {
        return when (platform) {
            Platform.ANDROIDTV -> DeviceMetadata.DeviceType.ANDROID_TV
            Platform.FIREOS -> DeviceMetadata.DeviceType.FIRE_OS
            Platform.FIRETV -> DeviceMetadata.DeviceType.FIRE_TV
            Platform.DIRECTV -> DeviceMetadata.DeviceType.DIRECTV
            Platform.IZZI -> DeviceMetadata.DeviceType.IZZI
            Platform.MEGA_CABLE -> DeviceMetadata.DeviceType.MEGA_CABLE
            Platform.SKY_BR -> DeviceMetadata.DeviceType.SKY_BR
            Platform.SKY_MX -> DeviceMetadata.DeviceType.SKY_MX
            Platform.VTR -> DeviceMetadata.DeviceType.VTR

            // Automotive is checked before tablet, so a device reporting both is typed as
            // automotive.
            Platform.ANDROID -> when {
                isAndroidAutomotive -> DeviceMetadata.DeviceType.ANDROID_AUTOMOTIVE
                isAndroidTablet -> DeviceMetadata.DeviceType.ANDROID_TABLET
                else -> DeviceMetadata.DeviceType.ANDROID_PHONE
            }
        }.value
    }

    private fun getPlayerPlatform(): String {
        // The carrier and TV platforms all report the Android TV player platform, and FIREOS maps
        // to KINDLE. Any name not listed falls back to GOOGLE_PLAY.
        val playerPlatform = when (platformName) {
            "DIRECTV" -> DeviceMetadata.PlayerPlatforms.ANDROID_TV
            "SKY_BR" -> DeviceMetadata.PlayerPlatforms.ANDROID_TV
            "SKY_MX" -> DeviceMetadata.PlayerPlatforms.ANDROID_TV
            "ANDROIDTV" -> DeviceMetadata.PlayerPlatforms.ANDROID_TV
            "VTR" -> DeviceMetadata.PlayerPlatforms.ANDROID_TV
            "IZZI" -> DeviceMetadata.PlayerPlatforms.ANDROID_TV
            "MEGA_CABLE" -> DeviceMetadata.PlayerPlatforms.ANDROID_TV
            "FIREOS" -> DeviceMetadata.PlayerPlatforms.KINDLE
            "FIRETV" -> DeviceMetadata.PlayerPlatforms.FIRE_TV
            else -> DeviceMetadata.PlayerPlatforms.GOOGLE_PLAY
        }
        return playerPlatform.value
    }
}
