/*
 * Checks that timed metadata found in a parsed manifest reaches the event bus as
 * TimedMetadataEvent objects. A proxy stands in for the bus and keeps every published event. A
 * TimedMetadataHandlerFactory built on that proxy returns the handler for a representation type.
 * DASH input goes through media3's parser and ExoPlayerManifestMetadataProvider before reaching
 * the handler, while HLS input is handed over as raw tag lines.
 */
package com.veltavo.player.manifest

import android.net.Uri
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.common.events.TimedMetadataItem
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.events.EventBus
import com.veltavo.player.manifest.metadata.ExoPlayerManifestMetadataProvider
import com.veltavo.player.manifest.metadata.TimedMetadataHandlerFactory
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Timed metadata carried in the manifest (DASH event streams, HLS AdSparx date ranges) reaches the event bus. */
@RunWith(RobolectricTestRunner::class)
class ManifestTimedMetadataTest {

    private val published = mutableListOf<TimedMetadataEvent>()
    /**
     * Only publishEvent calls are recorded. Every call, publishEvent included, returns null.
     */
    private val bus = Proxy.newProxyInstance(EventBus::class.java.classLoader, arrayOf(EventBus::class.java)) { _, m, args ->
        if (m.name == "publishEvent") published += args[0] as TimedMetadataEvent
        null
    } as EventBus
    private val handlers = TimedMetadataHandlerFactory(bus)

    /**
     * There are two periods. The second starts at 30 s and holds one event stream with timescale
     * 1000, so the event's presentationTime 4000 is 4 s and its duration 2000 is 2 s.
     */
    private val mpd = """<?xml version="1.0"?>
        <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT60S" minBufferTime="PT2S">
          <Period id="p0" start="PT0S"><AdaptationSet mimeType="video/mp4">
            <Representation id="v0" bandwidth="1000000" codecs="avc1.4d401f" width="640" height="360"><BaseURL>a.mp4</BaseURL></Representation>
          </AdaptationSet></Period>
          <Period id="p1" start="PT30S">
            <EventStream schemeIdUri="urn:sparx" timescale="1000">
              <Event presentationTime="4000" duration="2000" id="7">aGVsbG8=</Event>
            </EventStream>
            <AdaptationSet mimeType="video/mp4">
              <Representation id="v1" bandwidth="1000000" codecs="avc1.4d401f" width="640" height="360"><BaseURL>b.mp4</BaseURL></Representation>
            </AdaptationSet>
          </Period>
        </MPD>"""

    @Test
    fun dashEventsArePublishedAtTheirPeriodsTimeWithTheirDecodedMessage() {
        val manifest = DashManifestParser().parse(Uri.parse("http://127.0.0.1/m.mpd"), mpd.byteInputStream())
        // The provider extracts the data the handler needs; the !! fails the test if it returns
        // null.
        val metadata = ExoPlayerManifestMetadataProvider(manifest).getManifestDataForTimedMetadataExtraction()!!

        handlers.getInstance(MediaRepresentationType.DASH)!!.mapTimedMetadataFromManifest(metadata)

        val event = published.single()
        assertEquals(listOf(TimedMetadataItem("com.sparx.sdk", "hello")), event.items)
        // Start is period start plus event time: 30 000 + 4 000 = 34 000 ms. Duration is 2 000 ms.
        // The id and scheme come from the Event and EventStream.
        assertEquals(listOf(TimedMetadata("7", "urn:sparx", "hello", 34_000L, 2000L)), event.metadata)
    }

    @Test
    fun onlyAdSparxDateRangesOfAnHlsPlaylistArePublished() {
        // Only the third tag carries the info attribute that the handler publishes. The first tag
        // is not a date range, and the second lacks the attribute.
        val tags = listOf(
            "#EXT-X-TARGETDURATION:6",
            "#EXT-X-DATERANGE:ID=\"other\",START-DATE=\"2024-01-01T00:00:00Z\"",
            "#EXT-X-DATERANGE:ID=\"ad\",START-DATE=\"2024-01-01T00:00:00Z\",X-COM-SPARX-INFO=\"aGVsbG8=\""
        )

        handlers.getInstance(MediaRepresentationType.HLS)!!
            .mapTimedMetadataFromManifest(ExoPlayerManifestMetadataProvider.ManifestMetadata.HlsTags(tags))
        // Without the third tag no event is expected, so exactly one event must be published
        // across both calls.
        handlers.getInstance(MediaRepresentationType.HLS)!!
            .mapTimedMetadataFromManifest(ExoPlayerManifestMetadataProvider.ManifestMetadata.HlsTags(tags.take(2)))

        assertEquals(listOf(TimedMetadataItem("com.sparx.sdk", "hello")), published.single().items)
        assertEquals("hello", published.single().metadata.single().messageData)
    }
}
