// Tests' harness for the ad-tech SDK's player plugins: it plays the player's part for them, the player
// events a player publishes while it plays a stream whose playback response carries SSAI ad breaks, and
// the active range it computes from the timeline the ad-tech compat plugin hands it.
package tv.milevex.host

import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.di.PLAYER_SCOPE_NAME
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LifecycleEventParam
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.StreamProvider
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.findLeafRange
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCallbacks
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCreator
import com.veltavo.player.utils.session.DefaultPlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Collections
import org.koin.dsl.module
import org.robolectric.shadows.ShadowLooper

/**
 * The player's part for the SDK's player plugins: a player scope with the playhead, and event
 * streams carrying what the player publishes while it plays [streamUrl] to its end.
 */
class AdPlayback(private val streamUrl: String) {
    @Volatile
    var playheadMs = 0L
        private set

    private val playerId = PlayerId(1, "ads", 0L, 1)
    private val playhead = object : PlayheadDataProvider {
        override var currentPlayheadData = PlayheadData(StreamTime(0), ContentTime(0), 0L)
    }
    private val log = Collections.synchronizedList(mutableListOf<String>())
    @Volatile
    private var timeline: Timeline? = null

    private val callbacks = object : AdTechLegacyPluginCallbacks {
        override fun onPluginReady() {}

        override fun onActiveRangeChanged(range: Range, atRangeStart: Boolean) {
            if (range is LinearAdRange && atRangeStart) {
                log += "[${seconds(playheadMs)}] ad ${range.linearAdIndex + 1} of break " +
                    "${range.parent.adBreakIndex + 1} started (${seconds(range.durationMs.durationMs)}s long)"
            }
        }

        override fun onTimelineUpdated(timeline: Timeline) {
            if (this@AdPlayback.timeline == null) {
                timeline.adBreaks().forEach { adBreak ->
                    log += "[${seconds(adBreak.startTimeMs.timeMs)}] ad break ${adBreak.adBreakIndex + 1} " +
                        "(${adBreak.type}) of ${adBreak.children.size} ads, ${seconds(adBreak.durationMs.durationMs)}s"
                }
            }
            this@AdPlayback.timeline = timeline
        }

        override fun seek(position: PlaybackPosition) {}

        override fun seek(position: Long) {}
    }

    /** Plays the stream whose playback response is [response] through [sdk]'s player plugins; returns what the player learned. */
    fun play(sdk: AdTechSdk, response: String): List<String> {
        Di.initialize(org.robolectric.RuntimeEnvironment.getApplication())
        Di.loadModule(module {
            scope(PLAYER_SCOPE_NAME) {
                scoped<PlayheadDataProvider> { playhead }
                scoped<PlaybackSessionIdProvider> { DefaultPlaybackSessionIdProvider() }
            }
        })
        Di.createPlayerScope(playerId)
        Di.getFromPlayerScope<PlaybackSessionIdProvider>(playerId).startNewSession(PlaybackSessionIdType.ACTIVE)
        val overlays = object : OverlayEventConsumer {
            override val overlayEventsObservable: Observable<PlayerOverlayEvent> = Observable.never()
        }
        sdk.playerPluginCreators.forEach { creator ->
            when (creator) {
                is AdTechLegacyPluginCreator -> creator.create(playerId, events, overlays, callbacks)
                else -> creator.create(playerId, events, overlays)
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
            moveTo(t)
            publish(PlaybackProgressEvent(playhead.currentPlayheadData))
            val leaf = timeline.findLeafRange(StreamTime(t))
            if (leaf != null && leaf != activeRange) {
                activeRange = leaf
                publish(ActiveRangeChangeEvent(leaf, atRangeStart = t == leaf.startTimeMs.timeMs))
            }
            t += STEP_MS
        }
        moveTo(endMs)
        publish(PlaybackStateEvent.PlaybackCompleteEvent())
        publish(PlaybackStateEvent.PlaybackSessionEndEvent())
        publish(LifecycleEvent.OnDestroy(LifecycleEventParam(shouldPlayWhenForegrounded = false, shouldResolveWhenForegrounded = false)))
        return log.toList()
    }

    private fun moveTo(ms: Long) {
        playheadMs = ms
        playhead.currentPlayheadData = PlayheadData(StreamTime(ms), ContentTime(ms), 0L)
    }

    private fun publish(event: PlaybackEvent) {
        event.initialize(playerId)
        all.onNext(event)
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

    private fun seconds(ms: Long) = String.format(java.util.Locale.ROOT, "%.2f", ms / 1000.0)

    private fun Timeline.adBreaks(): List<AdBreakRange> = children.filterIsInstance<AdBreakRange>()

    private val all = PublishSubject.create<PlaybackEvent>()
    private val events = object : EventConsumer {
        override val allEventsObservable: Observable<PlaybackEvent> = all
        override val drmConfigurationChangedObservable = all.ofType(com.veltavo.player.common.events.DrmConfigurationChangedEvent::class.java)
        override val cdnChangedObservable = all.ofType(com.veltavo.player.common.events.CdnChangedEvent::class.java)
        override val lifecycleEventObservable = all.ofType(LifecycleEvent::class.java)
        override val scrubActionEventObservable = all.ofType(com.veltavo.player.common.events.ScrubActionEvent::class.java)
        override val playbackProgressObservable = all.ofType(PlaybackProgressEvent::class.java)
        override val playbackStateEventsObservable = all.ofType(PlaybackStateEvent::class.java)
        override val timedMetadataEventObservable = all.ofType(com.veltavo.player.common.events.TimedMetadataEvent::class.java)
        override val presentationTimedMetadataEventObservable = all.ofType(com.veltavo.player.common.events.PresentationTimedMetadataEvent::class.java)
        override val audioStateChangedObservable = all.ofType(com.veltavo.player.common.events.AudioStateChangeEvent::class.java)
        override val videoResizeModeChangedEventObservable = all.ofType(com.veltavo.player.common.events.VideoResizeModeChangedEvent::class.java)
        override val mediaSessionEventObservable = all.ofType(com.veltavo.player.common.events.MediaSessionEvent::class.java)
        override val uiEventObservable = all.ofType(com.veltavo.player.common.events.PlayerUIEvent::class.java)
        override val availableAudioTracksObservable = all.ofType(com.veltavo.player.common.events.AvailableAudioTracksChangeEvent::class.java)
        override val availableTextTracksObservable = all.ofType(com.veltavo.player.common.events.AvailableTextTracksChangeEvent::class.java)
        override val selectedAudioTrackChangeObservable = all.ofType(com.veltavo.player.common.events.SelectedAudioTrackChangeEvent::class.java)
        override val selectedTextTrackChangeObservable = all.ofType(com.veltavo.player.common.events.SelectedTextTrackChangeEvent::class.java)
        override val rangeChangeObservable = all.ofType(com.veltavo.player.common.events.RangeChangeEvent::class.java)
        override val activeRangeChangeObservable = all.ofType(ActiveRangeChangeEvent::class.java)
        override val videoRendererEventObservable = all.ofType(com.veltavo.player.common.events.VideoRendererEvent::class.java)
        override val audioRendererEventObservable = all.ofType(com.veltavo.player.common.events.AudioRendererEvent::class.java)
        override val timelineUpdateObservable = all.ofType(com.veltavo.player.common.events.TimelineUpdatedEvent::class.java)
        override val contentDurationUpdatedObservable = all.ofType(com.veltavo.player.common.events.ContentDurationUpdatedEvent::class.java)
        override val headlessModeChangeEventObservable = all.ofType(com.veltavo.player.common.events.HeadlessModeChangeEvent::class.java)
        override val pipStateChangedEventObservable = all.ofType(com.veltavo.player.common.events.PIPStateChangedEvent::class.java)
        override val castSessionStateEventObservable = all.ofType(com.veltavo.player.common.events.CastSessionStateEvent::class.java)
        override val castRemotePlayerEventObservable = all.ofType(com.veltavo.player.common.events.CastPlaybackStateEvent::class.java)
        override val playerVideoViewSizeChangedEventObservable = all.ofType(com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent::class.java)
        override val hostPlayerContainerSizeChangedEventObservable = all.ofType(com.veltavo.player.common.events.HostPlayerContainerSizeChangedEvent::class.java)
        override val playerConfigChangeObservable = all.ofType(com.veltavo.player.common.events.PlayerConfigChangeEvent::class.java)
        override val pinchToZoomResizeModeChangeEventObservable = all.ofType(com.veltavo.player.common.events.PinchToZoomResizeModeChangeEvent::class.java)
        override val networkRequestEventObservable = all.ofType(com.veltavo.player.common.events.NetworkRequestEvent::class.java)
        override val listeningModeStateChangeObservable = all.ofType(com.veltavo.player.common.events.ListeningModeStateChangeEvent::class.java)
        override val imageTracksUpdatedObservable = all.ofType(com.veltavo.player.common.events.ImageTracksUpdatedEvent::class.java)
    }

    private companion object {
        /** The player reports its progress every quarter second. */
        const val STEP_MS = 250L
        const val PLUGIN_START_MS = 500L
    }
}
