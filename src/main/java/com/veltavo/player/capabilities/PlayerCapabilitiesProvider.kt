/*
 * Assembles the player's capability reports from DeviceMediaCapabilitiesProvider,
 * HdrCapabilitiesManager and the physical display size. getCapabilities gives DRM, display and
 * decoder data. getDeviceMediaCapabilities gives codecs, content protection and a platform section
 * built from the caller's network status. DRM, codec and content-protection reads catch
 * exceptions, report them to the instrumentation monitor and fall back to null or empty values.
 * Decoder capability reads let their exceptions propagate.
 */
package com.veltavo.player.capabilities

import android.content.Context
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.playbackinfo.capabilities.Audio
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.common.playbackinfo.capabilities.Capability
import com.veltavo.player.common.playbackinfo.capabilities.Codecs
import com.veltavo.player.common.playbackinfo.capabilities.ColorGamuts
import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.DevicePlatform
import com.veltavo.player.common.playbackinfo.capabilities.DisplayProperties
import com.veltavo.player.common.playbackinfo.capabilities.DrmInfo
import com.veltavo.player.common.playbackinfo.capabilities.HTTP
import com.veltavo.player.common.playbackinfo.capabilities.LastKnownStatus
import com.veltavo.player.common.playbackinfo.capabilities.Manifests
import com.veltavo.player.common.playbackinfo.capabilities.ManifestsFormats
import com.veltavo.player.common.playbackinfo.capabilities.Network
import com.veltavo.player.common.playbackinfo.capabilities.Protocols
import com.veltavo.player.common.playbackinfo.capabilities.Video
import com.veltavo.player.common.playbackinfo.capabilities.VideoDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.VideoSink
import com.veltavo.player.common.playbackinfo.capabilities.VideoSinkCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.VideoSinkLastKnownStatus
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.utils.DeviceSizeUtil
import com.veltavo.player.utils.log.PLogger

public class PlayerCapabilitiesProvider(
    private val context: Context,
    private val deviceMediaCapabilitiesProvider: DeviceMediaCapabilitiesProvider,
    private val hdrCapabilitiesManager: HdrCapabilitiesManager,
    override val playerId: PlayerId = PlayerId.emptyId
) : CapabilitiesProvider, InstrumentedComponent {

    /**
     * Each call queries the device again; no result is cached between calls.
     */
    override fun getCapabilities(): Capabilities =
        Capabilities(
            drmInfo = getDrmProperties(),
            displayProperties = getDisplayProperties(context),
            videoDecoders = getVideoDecodingCapabilities(),
            audioDecoders = getAudioDecodingCapabilities()
        )

    private fun getAudioDecodingCapabilities() =
        deviceMediaCapabilitiesProvider.getAudioDecodingCapabilities()

    /**
     * On failure the flow is marked failed through failFlow with the shared "capabilities" name
     * and true. Empty video and audio lists are then returned so the report can still be built,
     * and the safe call skips reporting when no monitor is set.
     */
    private fun getCodecs() =
        try {
            Codecs(
                video = deviceMediaCapabilitiesProvider.getVideoCodecsInfo(),
                audio = deviceMediaCapabilitiesProvider.getAudioCodecInfo()
            )
        } catch (exc: Exception) {
            instrumentationMonitor?.failFlow("capabilities", exc, true)
            PLogger.d("Failed to get Codecs information with error: ${exc.message}")
            Codecs(Video(emptyList(), emptyList()), Audio(emptyList()))
        }

    private fun getContentProtection() =
        try {
            deviceMediaCapabilitiesProvider.getContentProtection()
        } catch (exc: Exception) {
            instrumentationMonitor?.failFlow("capabilities", exc, true)
            PLogger.d("Get content protection failed with error: ${exc.message}")
            ContentProtection(emptyList())
        }

    /**
     * Manifests wraps a bare Any() object, so it holds no manifest format data.
     */
    override fun getDeviceMediaCapabilities(networkStatus: String): DeviceMediaCapabilities =
        DeviceMediaCapabilities(
            manifests = Manifests(ManifestsFormats(Any())),
            codecs = getCodecs(),
            contentProtection = getContentProtection(),
            devicePlatform = getDevicePlatform(networkStatus)
        )

    /**
     * Queries the display size again rather than reusing any earlier result; HTTP support is
     * reported as true unconditionally, and the caller's status string is passed through
     * unchanged.
     */
    private fun getDevicePlatform(lastKnownNetworkStatus: String): DevicePlatform {
        val displayProperties = getDisplayProperties(context)
        return DevicePlatform(
            network = Network(
                capabilities = Capability(
                    protocols = Protocols(
                        http = HTTP(true)
                    )
                ),
                lastKnownStatus = LastKnownStatus(lastKnownNetworkStatus)
            ),
            videoSink = VideoSink(
                capabilities = getVideoSinkCapabilities(),
                lastKnownStatus = VideoSinkLastKnownStatus(
                    width = displayProperties.screenWidth,
                    height = displayProperties.screenHeight
                )
            )
        )
    }

    /**
     * Only the standard color gamut is listed; a null result from the HDR manager becomes an empty
     * list, so hdrFormats is never null.
     */
    private fun getVideoSinkCapabilities() =
        VideoSinkCapabilities(
            colorGamuts = listOf(ColorGamuts.STANDARD.value),
            hdrFormats = hdrCapabilitiesManager.getScreenSupportedHdrTypes().orEmpty()
        )

    /**
     * The size point's y is passed before its x, repeated for both pairs of constructor arguments.
     * The raw integer HDR type list, possibly null, is passed here rather than the string tokens
     * used by the video sink.
     */
    private fun getDisplayProperties(context: Context): DisplayProperties =
        DeviceSizeUtil.getPhysicalDisplaySize(context).run {
            DisplayProperties(
                y,
                x,
                y,
                x,
                hdrCapabilitiesManager.getSupportedHdrTypesForDisplay()
            )
        }

    /**
     * Any exception from reading Widevine properties is reported and turned into null, so
     * Capabilities is built without DRM data.
     */
    private fun getDrmProperties(): DrmInfo? =
        try {
            deviceMediaCapabilitiesProvider.getWidevineProperties()
        } catch (exc: Exception) {
            instrumentationMonitor?.failFlow("capabilities", exc, true)
            PLogger.d("Get Widevine Properties failed with error: ${exc.message}")
            null
        }

    /**
     * This call is not wrapped in try/catch, so a failure here fails the whole getCapabilities
     * call.
     */
    private fun getVideoDecodingCapabilities(): VideoDecodingCapabilities =
        deviceMediaCapabilitiesProvider.getVideoDecodingCapabilities()
}
