/*
 * Checks the built-in playback info resolver, which turns content metadata into a playable without
 * contacting a service. The capability objects hold empty or fixed values only to satisfy the
 * resolve signature. What the tests assert depends only on the content id and the initial stream
 * mode. The helper passes the URL as the content id, blocks on the returned single, and casts the
 * result to success, so a failure result surfaces as a ClassCastException.
 */
package com.veltavo.player.playbackinfo

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.playbackinfo.capabilities.Audio
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.Capability
import com.veltavo.player.common.playbackinfo.capabilities.Codecs
import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.DevicePlatform
import com.veltavo.player.common.playbackinfo.capabilities.DisplayProperties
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
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The built-in resolver plays the content id as the manifest URL.
 */
class DefaultPlaybackInfoResolverTest {

    /**
     * Empty decoding lists and a 1920×1080 display. None of these values is asserted below.
     */
    private val capabilities = Capabilities(
        null,
        DisplayProperties(1080, 1920, 1080, 1920),
        VideoDecodingCapabilities(emptyList(), emptyList()),
        AudioDecodingCapabilities(emptyList(), emptyList(), emptyList())
    )
    private val deviceMediaCapabilities = DeviceMediaCapabilities(
        Manifests(ManifestsFormats(Any())),
        Codecs(Video(emptyList(), emptyList()), Audio(emptyList())),
        ContentProtection(emptyList()),
        DevicePlatform(
            Network(Capability(Protocols(HTTP(true))), LastKnownStatus("wifi")),
            VideoSink(VideoSinkCapabilities(emptyList(), emptyList()), VideoSinkLastKnownStatus(1920, 1080))
        )
    )

    /**
     * The content id doubles as the manifest URL. The remaining positional arguments are the same
     * for every call.
     */
    private fun resolve(url: String, streamMode: StreamMode = StreamMode.Vod) =
        DefaultPlaybackInfoResolver().resolve(
            ContentMetadata(url, "title", "", "collection", initialStreamMode = streamMode),
            capabilities, deviceMediaCapabilities, "session", false, null, null, false
        ).blockingGet() as ResolverResult.Success

    @Test
    fun theManifestUrlDecidesTheStreamFormat() {
        // The ".mpd" suffix selects DASH. The playable keeps the URL both as its content id and as
        // its only stream's URL.
        val dash = resolve("http://127.0.0.1:8080/vod/manifest.mpd").playable
        assertEquals("http://127.0.0.1:8080/vod/manifest.mpd", dash.contentId)
        assertEquals(MediaRepresentationType.DASH, dash.streamInfos.single().mediaRepresentationType)
        assertEquals("http://127.0.0.1:8080/vod/manifest.mpd", dash.streamInfos.single().url)

        // The ".m3u8" suffix selects HLS. The stream mode passed as initialStreamMode ends up on
        // the stream info.
        val hls = resolve("http://127.0.0.1:8080/live/master.m3u8", StreamMode.Channel).playable.streamInfos.single()
        assertEquals(MediaRepresentationType.HLS, hls.mediaRepresentationType)
        assertEquals(StreamMode.Channel, hls.streamMode)

        // An uppercase ".MP4" suffix is expected to map to OTHER.
        assertEquals(
            MediaRepresentationType.OTHER,
            resolve("http://127.0.0.1:8080/clip.MP4").playable.streamInfos.single().mediaRepresentationType
        )
    }
}
