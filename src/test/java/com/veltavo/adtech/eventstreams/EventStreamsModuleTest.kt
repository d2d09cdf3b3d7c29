/*
 * Checks that coordinator and beacon events reach the app as schema callbacks. A harness runs the
 * client-side beaconing module and the event streams module for a FireTv device. The callbacks
 * object flattens each schema into one line of a shared list. The single test plays 19 s of stream
 * through one mid-roll ad and compares the full list in order.
 */
package com.veltavo.adtech.eventstreams

import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.common.network.NetworkServiceConfig
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.eventstreams.schema.AdBreakSchema
import com.veltavo.adtech.eventstreams.schema.AdClickToContactSchema
import com.veltavo.adtech.eventstreams.schema.AdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdBreakSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconVideoViewSchema
import com.veltavo.adtech.eventstreams.schema.ChapterSchema
import com.veltavo.adtech.eventstreams.schema.ErrorSchema
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema
import com.veltavo.adtech.eventstreams.schema.VideoPlayerSchema
import com.veltavo.adtech.pos
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.adtech.ssaibeaconing.bootstrapClientSideBeaconingModule
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class EventStreamsModuleTest {

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /** What the app receives, as "schema action content/stream position". */
    private val received = mutableListOf<String>()

    /**
     * Positional schemas are written as content position then stream position, the order add takes
     * them in; the player, error and click schemas carry no positions, so only their action type,
     * error code or a fixed word is kept.
     */
    private val callbacks = object : AdTechEventStreamsCallbacks {
        fun add(s: String, a: String, c: com.veltavo.adtech.common.Playback.Position, p: com.veltavo.adtech.common.Playback.Position) {
            received += "$s ${a} ${c.toMilliseconds()}/${p.toMilliseconds()}"
        }
        override fun emitBeaconAdBreakSchema(data: BeaconAdBreakSchema) = add("beacon-break", data.beaconType.type, data.contentPosition, data.streamPosition)
        override fun emitAdBreakSchema(data: AdBreakSchema) = add("break", data.action.type, data.contentPosition, data.streamPosition)
        override fun emitAdSchema(data: AdSchema) = add("ad", data.action.type, data.contentPosition, data.streamPosition)
        override fun emitBeaconAdSchema(data: BeaconAdSchema) = add("beacon-ad", data.beaconType.type, data.contentPosition, data.streamPosition)
        override fun emitBeaconVideoViewSchema(data: BeaconVideoViewSchema) = add("beacon-view", data.action.type, data.contentPosition, data.streamPosition)
        override fun emitVideoPlayerSchemaSchema(data: VideoPlayerSchema) { received += "player ${data.action.type}" }
        override fun emitErrorSchema(data: ErrorSchema) { received += "error ${data.code}" }
        override fun emitAdClickToContactSchema(data: AdClickToContactSchema) { received += "click" }
        override fun emitPlaybackSchema(data: PlaybackSchema) = add("playback", data.action.type, data.contentPosition, data.streamPosition)
        override fun emitChapterSchema(data: ChapterSchema) = add("chapter", data.action.type, data.contentPosition, data.streamPosition)
    }

    @Test
    fun coordinatorAndBeaconEventsReachTheAppAsSchemas() {
        // Beacon reports and event schemas land in the same list, so their order relative to each
        // other is checked as well.
        val h = CoordinatorHarness(listOf(
            // Beacons are reported but not sent: server-side beaconing is on for this stream.
            bootstrapClientSideBeaconingModule(SsaiBeaconingConfig(false, false), NetworkService(object : NetworkServiceConfig {
                override val userAgent: String? = null
            }), null),
            bootstrapEventStreamsModule(DeviceType.FireTv, callbacks)
        ))
        // Set only once the harness exists, since the handler returns that harness's scheduler;
        // tearDown resets it.
        RxJavaPlugins.setComputationSchedulerHandler { h.scheduler }
        h.start()
        h.player.onNext(PlayerAdapterEvent.Play(pos(0)))
        h.play(0, 19000)
        // Worked: during the ad, content stays at 10000 while the stream moves from 10000 to
        // 18000, with quartile beacons at 12000, 14000 and 16000. At each shared point the beacon
        // line comes before its schema line, such as the ad impression before ad start and the
        // break complete beacon before break complete. Playback resumes at 18000.
        assertEquals(
            listOf(
                "player streamInitiate", "playback start 0/0", "chapter start 0/0", "playback progress 0/0",
                "chapter complete 10000/10000", "beacon-break impression 10000/10000", "break start 10000/10000",
                "beacon-ad impression 10000/10000", "ad start 10000/10000", "ad progress 10000/10000",
                "beacon-ad firstQuartile 10000/12000", "ad progress 10000/12750", "beacon-ad midpoint 10000/14000",
                "ad progress 10000/15750", "beacon-ad thirdQuartile 10000/16000", "beacon-ad complete 10000/18000",
                "ad complete 10000/18000", "beacon-break complete 10000/18000", "break complete 10000/18000",
                "playback resume 10000/18000", "chapter start 10000/18000", "playback progress 10000/18000"
            ),
            received
        )
    }
}
