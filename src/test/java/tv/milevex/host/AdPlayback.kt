// Tests' harness for the ad-tech SDK's player plugins: it plays the player's part for them, the player
// events a player publishes while it plays a stream whose playback response carries SSAI ad breaks, and
// the active range it computes from the timeline the ad-tech compat plugin hands it.
package tv.milevex.host

import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LifecycleEventParam
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.StreamProvider
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.findLeafRange
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCallbacks
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCreator
import org.robolectric.shadows.ShadowLooper

/**
 * The player's part for the SDK's player plugins: a player scope with the playhead, and event
 * streams carrying what the player publishes while it plays [streamUrl] to its end.
 */
class AdPlayback(private val streamUrl: String) {
    @Volatile
    var playheadMs = 0L
        private set

    private val harness = PlayerHarness()
    @Volatile
    private var timeline: Timeline? = null

    private val callbacks = object : AdTechLegacyPluginCallbacks {
        override fun onPluginReady() {}

        override fun onActiveRangeChanged(range: Range, atRangeStart: Boolean) {}

        override fun onTimelineUpdated(timeline: Timeline) {
            this@AdPlayback.timeline = timeline
        }

        override fun seek(position: PlaybackPosition) {}

        override fun seek(position: Long) {}
    }

    /** Plays the stream whose playback response is [response] through [sdk]'s player plugins. */
    fun play(sdk: AdTechSdk, response: String) {
        harness.start()
        sdk.playerPluginCreators.forEach { creator ->
            when (creator) {
                is AdTechLegacyPluginCreator -> creator.create(harness.playerId, harness.events, harness.overlayEvents, callbacks)
                else -> creator.create(harness.playerId, harness.events, harness.overlayEvents)
            }
        }
        // the plugins start listening on their own threads before the player loads the stream
        Thread.sleep(PLUGIN_START_MS)
        val stream = StreamInfo(
            url = streamUrl,
            streamMode = StreamMode.Vod,
            mediaRepresentationType = if (streamUrl.contains(".m3u8")) MediaRepresentationType.HLS else MediaRepresentationType.DASH,
            provider = StreamProvider.GPS,
            timelinePayload = response,
        )
        publish(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("content-1", "Content", "", "")))
        publish(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("content-1", listOf(stream))))
        val timeline = await { timeline } ?: error("the ad-tech SDK gave the player no timeline")
        publish(PlaybackStateEvent.FirstFrameRenderEvent(stream))
        publish(PlaybackStateEvent.PlayingEvent())
        var activeRange: LeafRange? = null
        val endMs = timeline.endTimeMs.timeMs
        var t = 0L
        while (t < endMs) {
            publish(PlaybackProgressEvent(harness.at(t)), t)
            val leaf = timeline.findLeafRange(StreamTime(t))
            if (leaf != null && leaf != activeRange) {
                activeRange = leaf
                publish(ActiveRangeChangeEvent(leaf, atRangeStart = t == leaf.startTimeMs.timeMs))
            }
            t += STEP_MS
        }
        publish(PlaybackStateEvent.PlaybackCompleteEvent(), endMs)
        publish(PlaybackStateEvent.PlaybackSessionEndEvent())
        publish(LifecycleEvent.OnDestroy(LifecycleEventParam(shouldPlayWhenForegrounded = false, shouldResolveWhenForegrounded = false)))
    }

    private fun publish(event: PlaybackEvent, atMs: Long? = null) {
        atMs?.let { playheadMs = it }
        harness.publish(event, atMs, settleMs = 0)
        // the plugins handle each event on their own schedulers, the compat plugin's callbacks on the main thread;
        // the beacon sends get about 75 ms of wall time per step, so a loaded machine still sends them within the step
        for (i in 0 until 3) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
        }
    }

    private fun <T> await(value: () -> T?): T? {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private companion object {
        /** The player reports its progress every quarter second. */
        const val STEP_MS = 250L
        const val PLUGIN_START_MS = 500L
    }
}
