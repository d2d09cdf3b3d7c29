/*
 * Builds the DeviceInfo block of the playback info request from DeviceMetadata and Capabilities.
 * Player and media engine names and versions come from the metadata, and screen size comes from
 * the capabilities' display properties. The platform is derived from the device type, and the
 * private helpers are only called from getDeviceInfo.
 */
package com.ralranex.player.bolt.pir.mapper

import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.device.DeviceMetadata
import com.ralranex.player.bolt.pir.model.request.Browser
import com.ralranex.player.bolt.pir.model.request.DeviceInfo
import com.ralranex.player.bolt.pir.model.request.OS
import com.ralranex.player.bolt.pir.model.request.Player
import com.ralranex.player.bolt.pir.model.request.Screen
import com.ralranex.player.bolt.pir.model.request.Version

class DeviceInfoMapper {

    /**
     * The player's name and version feed playerVersion here, and getDeviceInfo reuses the same
     * pair for the browser field.
     */
    private fun getPlayer(deviceMetadata: DeviceMetadata, capabilities: Capabilities) =
        Player(
            playerVersion =
            Version(deviceMetadata.player.name, deviceMetadata.player.version),
            mediaEngineVersion =
            Version(deviceMetadata.mediaEngine.name, deviceMetadata.mediaEngine.version),
            screen = getScreen(capabilities)
        )

    /**
     * Screen height and width come from the capabilities' display properties, not from device
     * metadata.
     */
    private fun getScreen(capabilities: Capabilities) =
        Screen(
            height = capabilities.displayProperties.screenHeight,
            width = capabilities.displayProperties.screenWidth
        )

    /**
     * Android phone and tablet types both collapse to the single platform string "android". Any
     * other device type, including null, is returned unchanged as the platform.
     */
    private fun mapDeviceTypeToPlatform(deviceType: String?): String? {
        if (deviceType == DeviceMetadata.DeviceType.ANDROID_PHONE.value ||
            deviceType == DeviceMetadata.DeviceType.ANDROID_TABLET.value
        ) {
            return PLATFORM_ANDROID
        }
        return deviceType
    }

    /**
     * advertisingToken is fixed here and not taken from any input. deviceType keeps the raw value,
     * while platform holds the mapped one.
     */
    fun getDeviceInfo(deviceMetadata: DeviceMetadata, capabilities: Capabilities) =
        DeviceInfo(
            advertisingToken = "",
            deviceType = deviceMetadata.deviceType,
            browser = Browser(deviceMetadata.player.name, deviceMetadata.player.version),
            deviceMake = deviceMetadata.make,
            deviceModel = deviceMetadata.model,
            operatingSystem = OS(deviceMetadata.os, deviceMetadata.osVersion),
            platform = mapDeviceTypeToPlatform(deviceMetadata.deviceType),
            player = getPlayer(deviceMetadata, capabilities)
        )

    private companion object {
        const val PLATFORM_ANDROID = "android"
    }
}
