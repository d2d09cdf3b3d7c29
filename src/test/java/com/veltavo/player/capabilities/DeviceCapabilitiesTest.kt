/*
 * Checks, under Robolectric, what the device-capabilities code reports: the decoder list built
 * from codecs registered in ShadowMediaCodecList, and the HDCP v1 rule. The decoder test wires the
 * mapper, one MediaCodecInfoWrapper and an HDR manager into the provider, with the provider and
 * the HDR manager sharing that same wrapper, and then reads the decoders back.
 */
package com.veltavo.player.capabilities

import android.app.Application
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import org.robolectric.RuntimeEnvironment
import com.veltavo.player.common.playbackinfo.capabilities.HDCP
import com.veltavo.player.common.playbackinfo.capabilities.HdcpLevel
import com.veltavo.player.common.playbackinfo.capabilities.isV1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceCapabilitiesTest {

    /**
     * Builds a shadow decoder, not an encoder, whose only capability is the AVC mime type with the
     * given profile and level pairs and the flexible YUV420 colour format.
     */
    private fun avcDecoder(name: String, vararg levels: CodecProfileLevel) =
        MediaCodecInfoBuilder.newBuilder()
            .setName(name)
            .setIsEncoder(false)
            .setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
                    .setProfileLevels(levels)
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .build()
            )
            .build()

    private fun level(profile: Int, level: Int) = CodecProfileLevel().apply {
        this.profile = profile
        this.level = level
    }

    @Test
    fun theFirstHardwareDecoderDescribesH264() {
        ShadowMediaCodecList.addCodec(avcDecoder("OMX.google.h264.decoder", level(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel52)))
        ShadowMediaCodecList.addCodec(
            avcDecoder(
                "OMX.vendor.avc.decoder",
                level(CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCLevel4),
                level(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel41)
            )
        )
        val wrapper = MediaCodecInfoWrapper()
        val provider = DeviceMediaCapabilitiesProvider(
            CodecProfileAndLevelMapper(),
            wrapper,
            HdrCapabilitiesManager(RuntimeEnvironment.getApplication(), wrapper)
        )

        val decoders = provider.getVideoCodecsInfo().decoders

        // Two AVC decoders are registered but only one entry comes back: the OMX.google decoder is
        // left out, and the vendor decoder becomes the single h264 entry, with its profiles in
        // registration order.
        assertEquals(listOf("h264"), decoders.map { it.decoderName })
        assertEquals(listOf("main", "high"), decoders.single().profiles)
        // 4.1 comes from the high-profile pair, not from the main-profile pair at level 4.
        assertEquals("4.1", decoders.single().level)
    }

    @Test
    fun hdcpV1IsTheNegotiatedLevelOrTheRawPropertyWhenTheLevelIsUnknown() {
        // A known level decides on its own: V1 is true with no raw text, and V2_2 is false even
        // though the raw text says HDCP-1. Only with UNKNOWN does the raw property decide, where
        // lowercase hdcp-1 counts and HDCP-2.2 does not.
        assertTrue(HDCP(HdcpLevel.V1, "").isV1())
        assertFalse(HDCP(HdcpLevel.V2_2, "HDCP-1").isV1())
        assertTrue(HDCP(HdcpLevel.UNKNOWN, "hdcp-1").isV1())
        assertFalse(HDCP(HdcpLevel.UNKNOWN, "HDCP-2.2").isV1())
    }
}
