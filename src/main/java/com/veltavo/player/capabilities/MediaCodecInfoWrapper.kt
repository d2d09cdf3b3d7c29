/*
 * Reads codec capabilities from MediaCodecInfo into the player's own types: profile and level
 * pairs, the MIME type, and width, height or frame-rate ranges.
 */
package com.veltavo.player.capabilities

import android.media.MediaCodecInfo
import android.util.Range
import com.veltavo.player.common.playbackinfo.capabilities.LeveLConstraintsInfo

public class MediaCodecInfoWrapper {
    /**
     * With no supportType, the codec's first supported type is used. Any exception, such as
     * getCapabilitiesForType rejecting a type the codec lacks, gives an empty list, which
     * HdrCapabilitiesManager treats as no matching profiles.
     */
    public fun getCodecProfileLevels(mediaCodecInfo: MediaCodecInfo, supportType: String? = null): List<CodecProfileInfo> =
        try {
            mediaCodecInfo
                .getCapabilitiesForType(supportType ?: mediaCodecInfo.supportedTypes[0])
                .profileLevels
                .map {
                    CodecProfileInfo(it.profile, it.level)
                }
        } catch (e: Exception) {
            listOf<CodecProfileInfo>()
        }

    /**
     * Unlike getCodecProfileLevels, exceptions from getCapabilitiesForType propagate to the
     * caller.
     */
    public fun getCodecMimeType(mediaCodecInfo: MediaCodecInfo, supportType: String): String =
        mediaCodecInfo
            .getCapabilitiesForType(supportType)
            .mimeType

    public fun getCodecSupportedRange(mediaCodecInfo: MediaCodecInfo, supportType: CapabilitySupportType): LeveLConstraintsInfo =
        mediaCodecInfo
           .getCapabilitiesForType(mediaCodecInfo.supportedTypes[0])
           .videoCapabilities
           .let { videoCapabilities ->
               when (supportType) {
                   CapabilitySupportType.SUPPORT_WIDTH ->
                       getConstraints(videoCapabilities.supportedWidths)
                   CapabilitySupportType.SUPPORT_HEIGHT ->
                       getConstraints(videoCapabilities.supportedHeights)
                   CapabilitySupportType.SUPPORT_FRAME_RATES ->
                       getConstraints(videoCapabilities.supportedFrameRates)
               }
           }

    /**
     * A null range becomes minimum 0 and maximum 1; a range of 96 to 4096 gives 96 and 4096.
     */
    private fun getConstraints(range: Range<Int>?) =
        LeveLConstraintsInfo(
            minimum = range?.lower ?: 0,
            maximum = range?.upper ?: 1
        )
}
