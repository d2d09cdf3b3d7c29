/*
 * Adjusts a Media3 video renderer for Dolby Vision and HEVC playback by overriding how codec
 * reuse, codec maximum values, the codec MediaFormat and format support are decided. canReuseCodec
 * and getCodecMaxValues both consult shouldUseMaxInputSizeWorkaround, so the halved max input size
 * and the forced reuse on an input-size discard share one MIME check and feature flag.
 * supportsFormat builds an HdcpConfig on its first call and keeps it in a lateinit field, so the
 * flag and HDCP reading taken then decide HDR filtering for the renderer's lifetime.
 * getMediaFormat empties HDR static info on one device model.
 */
package com.veltavo.player.exoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaFormat
import android.os.Handler
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider
import com.veltavo.player.common.playbackinfo.capabilities.isV1
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.BuildInfo
import com.veltavo.player.utils.log.PLogger
import java.nio.ByteBuffer

/**
 * Every constructor argument except the capabilities provider is forwarded to super unchanged; the
 * provider is only read for the HDCP check.
 */
internal class ExoPlayerMediaCodecVideoRenderer(
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: VideoRendererEventListener?,
    maxDroppedFramesToNotify: Int,
    private val deviceMediaCapabilitiesProvider: DeviceMediaCapabilitiesProvider,
) : MediaCodecVideoRenderer(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify
) {

    /**
     * Stays uninitialized until shouldFilterHdrForHdcpV1 first runs and is never reassigned
     * afterwards, so later flag changes do not affect this renderer.
     */
    private lateinit var hdcpConfig: HdcpConfig

    override fun canReuseCodec(
        codecInfo: MediaCodecInfo,
        oldFormat: Format,
        newFormat: Format
    ): DecoderReuseEvaluation {
        // Super's evaluation is always computed and logged, even when it is replaced below, and
        // its discardReasons bit mask drives both branches.
        val defaultEvaluation = super.canReuseCodec(codecInfo, oldFormat, newFormat)
        val evaluation7PNew: DecoderReuseEvaluation = if (
            // DolbyVision to DolbyVision
            MimeTypes.VIDEO_DOLBY_VISION == codecInfo.mimeType &&
            MimeTypes.VIDEO_DOLBY_VISION == oldFormat.sampleMimeType &&
            MimeTypes.VIDEO_DOLBY_VISION == newFormat.sampleMimeType
        ) {
            // The default evaluation is kept only for discard reason 0x100 while the max resolution
            // workaround is enabled; otherwise the codec is reused.
            if (
                (defaultEvaluation.discardReasons and 0x100) == 0x100 &&
                FeatureConfigProvider.isMaxResolutionExceededWorkaroundEnabled
            ) {
                defaultEvaluation
            } else {
                // Example: super reports discard bits 0x40 only; bit 0x100 is clear, so reuse is
                // forced whatever the flag says.
                decoderReuseYesEvaluation(oldFormat, newFormat, codecInfo)
            }
        } else {
            // Tests only the 0x40 bit; other bits set alongside it do not stop the override below.
            val inputSizeIsTheDiscardingFactor =
                (defaultEvaluation.discardReasons and 0x40) == 0x40
            // Example: an HEVC codec with the flag on and reasons 0x40 gets a yes, while reasons
            // 0x08 alone keep super's result; the MIME check uses the codec's type, not the
            // stream's.
            if (
                shouldUseMaxInputSizeWorkaround(codecInfo.mimeType) &&
                inputSizeIsTheDiscardingFactor
            ) {
                decoderReuseYesEvaluation(oldFormat, newFormat, codecInfo)
            } else {
                defaultEvaluation
            }
        }
        PLogger.d("Video Codec Re-use Super Evaluation: ${defaultEvaluation.string()}")
        PLogger.d("Video Codec Re-use Evaluation: ${evaluation7PNew.string()}")
        return evaluation7PNew
    }

    /**
     * Builds an evaluation for the codec's name with no discard reasons (0); the result is 3 when
     * the two formats' initialization data are equal and 2 when they differ.
     */
    private fun decoderReuseYesEvaluation(
        oldFormat: Format,
        newFormat: Format,
        codecInfo: MediaCodecInfo
    ) = DecoderReuseEvaluation(
        codecInfo.name,
        oldFormat,
        newFormat,
        if (oldFormat.initializationDataEquals(newFormat)) {
            3
        } else {
            2
        },
        0
    )

    /**
     * Super computes the max values from the possibly relabeled stream formats, and only the input
     * size it returns is then adjusted.
     */
    override fun getCodecMaxValues(
        codecInfo: MediaCodecInfo,
        inputFormat: Format,
        streamFormats: Array<Format>
    ): MediaCodecVideoRenderer.CodecMaxValues {
        val workaroundStreamFormats = getWorkaroundStreamFormats(
            codecInfo,
            inputFormat,
            streamFormats
        )
        val codecMaxValues = super.getCodecMaxValues(codecInfo, inputFormat, workaroundStreamFormats)
        // Integer division rounds down: a computed input size of 1,048,577 bytes becomes 524,288,
        // while width and height pass through unchanged.
        return if (
            shouldUseMaxInputSizeWorkaround(codecInfo.mimeType)
        ) {
            // Halves the max input size computed by super.
            MediaCodecVideoRenderer.CodecMaxValues(
                codecMaxValues.width,
                codecMaxValues.height,
                codecMaxValues.inputSize / 2
            )
        } else {
            codecMaxValues
        }
    }

    // Relabels HEVC stream formats as Dolby Vision when a Dolby Vision input is decoded by an HEVC codec
    private fun getWorkaroundStreamFormats(
        codecInfo: MediaCodecInfo,
        inputFormat: Format,
        streamFormats: Array<Format>
    ): Array<Format> {
        // Only an HEVC codec decoding a Dolby Vision input triggers relabeling; otherwise the
        // caller's array is returned as is.
        return if (codecInfo.mimeType == MimeTypes.VIDEO_H265 &&
            inputFormat.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION) {
            streamFormats
                .mapTo(ArrayList(streamFormats.size)) {
                // Non-HEVC entries are copied into the new array unchanged; HEVC entries are
                // rebuilt so only their sample MIME type differs.
                if (it.sampleMimeType == MimeTypes.VIDEO_H265) {
                    it.buildUpon()
                        .setSampleMimeType(MimeTypes.VIDEO_DOLBY_VISION)
                        .build()
                } else {
                    it
                }
            }.toTypedArray()
        } else {
            streamFormats
        }
    }

    @SuppressLint("NewApi")
    override fun getMediaFormat(
        format: Format,
        codecMimeType: String,
        codecMaxValues: MediaCodecVideoRenderer.CodecMaxValues,
        codecOperatingRate: Float,
        deviceNeedsNoPostProcessWorkaround: Boolean,
        tunnelingAudioSessionId: Int
    ): MediaFormat {
        val mediaFormat = super.getMediaFormat(
            format,
            codecMimeType,
            codecMaxValues,
            codecOperatingRate,
            deviceNeedsNoPostProcessWorkaround,
            tunnelingAudioSessionId
        )
        // All three conditions must hold: the device model check, an hdr-static-info buffer
        // already set by super, and a codecs string beginning with hev1; a null codecs string
        // fails the last check.
        if (shouldUseHdrStaticInfoWorkaround() &&
            mediaFormat.getByteBuffer(MediaFormat.KEY_HDR_STATIC_INFO) != null &&
            format.codecs?.startsWith("hev1") == true) {
            // The key stays present but now holds a zero-capacity buffer instead of super's HDR
            // metadata.
            mediaFormat.setByteBuffer(MediaFormat.KEY_HDR_STATIC_INFO, ByteBuffer.allocate(0))
        }
        return mediaFormat
    }

    /**
     * Shared gate for the max input size override in canReuseCodec and getCodecMaxValues; both the
     * MIME match and the feature flag are required.
     */
    private fun shouldUseMaxInputSizeWorkaround(
        mimeType: String
    ): Boolean {
        return (
            MimeTypes.VIDEO_DOLBY_VISION == mimeType ||
            MimeTypes.VIDEO_H265 == mimeType
        ) &&
        FeatureConfigProvider.isMaxInputSizeWorkaroundEnabled
    }

    private fun shouldUseHdrStaticInfoWorkaround() =
        // On the AFTKA device model the hdr-static-info buffer is cleared for hev1 streams.
        BuildInfo.model() == "AFTKA"

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun supportsFormat(
        mediaCodecSelector: MediaCodecSelector,
        format: Format
    ): Int {
        // When filtering does not apply, super's normal capability query runs, which may throw
        // DecoderQueryException.
        return if (shouldFilterHdrForHdcpV1(format)) {
            // Reports HDR formats as unsupported when they are filtered for HDCP v1.
            RendererCapabilities.create(
                2,
                0,
                0,
                0
            )
        } else {
            super.supportsFormat(mediaCodecSelector, format)
        }
    }

    private fun shouldFilterHdrForHdcpV1(
        format: Format
    ): Boolean {
        // First call only: the flag is read once, and Widevine HDCP properties are queried only
        // when it is on; null properties or a null HDCP level count as not v1.
        if (!::hdcpConfig.isInitialized) {
            var hdcpV1Detected = false
            val isFilterHdrForHdcpV1Enabled = FeatureConfigProvider.isFilterHdrForHdcpV1Enabled
            if (isFilterHdrForHdcpV1Enabled) {
                hdcpV1Detected = deviceMediaCapabilitiesProvider
                    .getWidevineProperties()
                    ?.hdcp?.isV1() ?: false
            }
            hdcpConfig = HdcpConfig(hdcpV1Detected, isFilterHdrForHdcpV1Enabled)
        }
        // Filtering needs the cached flag, a detected HDCP v1 level, DRM init data on the format
        // and an HDR format; HDR formats without DRM init data are never filtered.
        return hdcpConfig.isFilterHdrForHdcpV1Enabled &&
            hdcpConfig.isHdcpV1Detected &&
            format.drmInitData != null &&
            format.isHdr()
    }

    /**
     * Formats the decoder name, result code, discard bit mask and both formats for the two debug
     * log lines in canReuseCodec.
     */
    private fun DecoderReuseEvaluation.string(): String {
        return "${this.decoderName} Result: ${this.result} DiscardReason: ${this.discardReasons}\n" +
            " OldFormat: ${this.oldFormat}\n" +
            " NewFormat: ${this.newFormat}"
    }

    /**
     * Holds the two values captured on the first supportsFormat call.
     */
    data class HdcpConfig(
        val isHdcpV1Detected: Boolean,
        val isFilterHdrForHdcpV1Enabled: Boolean,
    )
}
