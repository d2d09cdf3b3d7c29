/*
 * Works out which HDR formats the device can show and decode by matching what the display reports
 * against the profiles each video codec lists. Display HDR types come from WindowManager's default
 * display below Android R and from the first DisplayManager display from R on, as raw
 * Display.HdrCapabilities constants. getScreenSupportedHdrTypes turns these constants into string
 * tokens. getSupportedHdrFormats passes them to per-codec checks that read profile levels through
 * MediaCodecInfoWrapper.
 */
package com.veltavo.player.capabilities

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.view.Display
import android.view.Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION
import android.view.Display.HdrCapabilities.HDR_TYPE_HDR10
import android.view.Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS
import android.view.Display.HdrCapabilities.HDR_TYPE_HLG
import android.view.WindowManager

public class HdrCapabilitiesManager(private val context: Context, private val codecInfoWrapper: MediaCodecInfoWrapper) {
    /**
     * Resolved on first use; the safe cast gives null if the service is not a WindowManager.
     */
    private val windowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }

    /**
     * Unknown constants become empty strings and are dropped, so a display with HDR10 and HLG
     * yields ["hdr10", "hlg"]; Dolby Vision maps to the generic "dolbyvision" token here, not a
     * profile token.
     */
    public fun getScreenSupportedHdrTypes(): List<String>? =
            getSupportedHdrTypesForDisplay()?.map {
                when (it) {
                    Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> HDR_DOLBY_VISION
                    Display.HdrCapabilities.HDR_TYPE_HDR10 -> HDR_10
                    Display.HdrCapabilities.HDR_TYPE_HLG -> HDR_HLG
                    Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> HDR_10_PLUS
                    else -> ""
                }
            }?.filter {
                it.isNotEmpty()
            }

    public fun isLowerThanAndroidR(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R

    public fun isLowerThanAndroidN(): Boolean =
        false

    /**
     * Each codec takes only the first branch whose MIME string appears in its joined supported
     * types, so a codec listing both Dolby Vision and HEVC is checked only for Dolby profiles. The
     * set removes duplicates found on several codecs, and the empty result of the VP9 check is
     * filtered out before returning.
     */
    public fun getSupportedHdrFormats(videoCodecs: List<MediaCodecInfo>): List<String> {
        // Read once for all codecs; if it is null, every per-codec check reports no support.
        val supportedHdrTypes = getSupportedHdrTypesForDisplay()
        val hdrFormats = mutableSetOf<String>()

        for (codec in videoCodecs) {
            when {
                codec.supportedTypes.joinToString().contains(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION) -> {
                    hdrFormats.addAll(getDolbyHdrFormat(codec, supportedHdrTypes))
                }
                codec.supportedTypes.joinToString().contains(MediaFormat.MIMETYPE_VIDEO_VP9) -> {
                    hdrFormats.add(getHlgHdrFormat(codec, supportedHdrTypes))
                }
                codec.supportedTypes.joinToString().contains(MediaFormat.MIMETYPE_VIDEO_HEVC) -> {
                    hdrFormats.addAll(getHdr10HdrFormat(codec, supportedHdrTypes))
                }
            }
        }

        return hdrFormats
            .filter {
                it.isNotEmpty()
            }.toList()
    }

    public fun getSupportedHdrTypesForDisplay(): List<Int>? =
            if (!isLowerThanAndroidN()) {
                getSupportedHdrTypes()?.toList()
            } else {
                null
            }

    /**
     * Adds tokens only when the display reports Dolby Vision: a codec listing DvheStn and DvheSt
     * yields "dolbyvision5" and "dolbyvision8", and other profiles are skipped.
     */
    private fun getDolbyHdrFormat(
        mediaCodecInfo: MediaCodecInfo,
        supportedHdrTypes: List<Int>?
    ) = mutableSetOf<String>().apply {
        val isSupported = supportedHdrTypes?.contains(HDR_TYPE_DOLBY_VISION) ?: false
        if (isSupported) {
            codecInfoWrapper.getCodecProfileLevels(mediaCodecInfo, MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION).forEach {
                when (it.profile) {
                    MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheStn -> {
                        add(HDR_DOLBY_VISION_5)
                    }
                    MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheSt -> {
                        add(HDR_DOLBY_VISION_8)
                    }
                    else -> {
                        // Ignore
                    }
                }
            }
        }
    }

    private fun getHdr10HdrFormat(
        mediaCodecInfo: MediaCodecInfo,
        supportedHdrTypes: List<Int>?
    ) = mutableSetOf<String>().apply {
        // Elvis binds tighter than ||, so each side defaults to false on its own; a display
        // reporting only HDR10 still lets a codec's Main10HDR10Plus profile add "hdr10plus".
        val isSupported = supportedHdrTypes?.contains(HDR_TYPE_HDR10) ?: false ||
                supportedHdrTypes?.contains(HDR_TYPE_HDR10_PLUS) ?: false
        if (isSupported) {
            codecInfoWrapper.getCodecProfileLevels(mediaCodecInfo, MediaFormat.MIMETYPE_VIDEO_HEVC).forEach {
                when (it.profile) {
                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10 -> {
                        add(HDR_10)
                    }
                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus -> {
                        add(HDR_10_PLUS)
                    }
                    else -> {
                        // Ignore
                    }
                }
            }
        }
    }

    /**
     * An empty result means unsupported; "hlg" needs HLG on the display and VP9Profile2HDR or
     * VP9Profile3HDR among the codec's VP9 profiles.
     */
    private fun getHlgHdrFormat(
        mediaCodecInfo: MediaCodecInfo,
        supportedHdrTypes: List<Int>?
    ): String {
        val isSupported = supportedHdrTypes?.contains(HDR_TYPE_HLG) ?: false
        return if (isSupported) {
            val isVp9Profile2Supported = codecInfoWrapper.getCodecProfileLevels(mediaCodecInfo, MediaFormat.MIMETYPE_VIDEO_VP9).find {
                it.profile == MediaCodecInfo.CodecProfileLevel.VP9Profile2HDR || it.profile == MediaCodecInfo.CodecProfileLevel.VP9Profile3HDR
            } != null

            if (isVp9Profile2Supported) HDR_HLG else ""
        } else {
            ""
        }
    }

    private fun getSupportedHdrTypes(): IntArray? {
        // WindowManager.defaultDisplay is deprecated from API 30, which is where this switches to
        // DisplayManager.
        if (isLowerThanAndroidR()) {
            return windowManager
                ?.defaultDisplay
                ?.hdrCapabilities
                ?.supportedHdrTypes
        } else {
            // For R and above, use the first Display from DisplayManager
            val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            // The first listed display is used without checking its id; an empty display list
            // gives null.
            return displayManager.displays.firstOrNull()
                ?.hdrCapabilities
                ?.supportedHdrTypes
        }
    }

    /**
     * The tokens are private; callers see only the returned strings.
     */
    public companion object {
        private const val HDR_DOLBY_VISION = "dolbyvision"
        private const val HDR_DOLBY_VISION_5 = "dolbyvision5"
        private const val HDR_DOLBY_VISION_8 = "dolbyvision8"
        private const val HDR_HLG = "hlg"
        private const val HDR_10 = "hdr10"
        private const val HDR_10_PLUS = "hdr10plus"
    }
}
