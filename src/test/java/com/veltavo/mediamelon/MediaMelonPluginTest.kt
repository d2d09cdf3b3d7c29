/*
 * Creates the MediaMelon plugin with consumers backed by dynamic proxies and pushes a scripted
 * series of playback-state events into one of their streams. It then checks the reports recorded
 * on MMSmartStreamingMedia3. Each stream getter on either consumer yields a PublishSubject kept in
 * streams under the method's name, so publish reaches whatever the plugin subscribed to through
 * getPlaybackStateEventsObservable. The state, buffering and seek reports are compared in order,
 * and the first report overall must be the session report.
 */
package com.veltavo.mediamelon

import android.app.Application
import com.mediamelon.wrapper.smartstreaming.custom_sdk.MMSmartStreamingMedia3
import com.veltavo.mediamelon.config.MediaMelonPluginConfig
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlayheadData
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The MediaMelon plugin turns the player's playback states into the SDK's session reports.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaMelonPluginTest {

    /** Every stream of the consumer is a subject the test publishes to, by its property name. */
    private val streams = HashMap<String, PublishSubject<Any>>()

    /**
     * Any call on the proxy, whatever its arguments, returns the subject for that method name and
     * creates it on first use. Both consumers share one map, so methods with the same name on the
     * two consumers share one subject.
     */
    private inline fun <reified T> consumer(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ -> streams.getOrPut(method.name) { PublishSubject.create() } } as T

    /**
     * getValue throws if the plugin never called getPlaybackStateEventsObservable, which fails the
     * test before any assertion runs.
     */
    private fun publish(event: PlaybackStateEvent) = streams.getValue("getPlaybackStateEventsObservable").onNext(event)

    @Test
    fun bufferingIsReportedOnlyWhenItInterruptsPlayback() {
        val config = MediaMelonPluginConfig(
            mediaMelonCustomerId = "customer", appName = "app", appVersion = "1",
            playerName = "player", playerVersion = "1", subPropertyId = "sub"
        )
        MediaMelonPluginCreator(RuntimeEnvironment.getApplication(), config)
            .create(PlayerId(1, "test", 0L, 1), consumer<EventConsumer>(), consumer<OverlayEventConsumer>())
        val playhead = PlayheadData(StreamTime(0L), ContentTime(0L), 0L)

        // Opens the session with the content id and title that the first-report check below
        // expects.
        publish(PlaybackStateEvent.PlaybackInitiatedEvent(ContentMetadata("id", "title", "", "collection"), 1920, 1080))
        publish(PlaybackStateEvent.PlayingEvent())
        // Buffering during playback produces a bufferingStarted and bufferingCompleted pair.
        publish(PlaybackStateEvent.BufferingStartEvent())
        publish(PlaybackStateEvent.BufferingEndEvent())
        publish(PlaybackStateEvent.SeekStartEvent(StreamTime(60_000L), playhead, SeekInitiator.USER))
        // Buffering inside a seek produces no buffering reports, so the expected list has only one
        // buffering pair.
        publish(PlaybackStateEvent.BufferingStartEvent())
        publish(PlaybackStateEvent.BufferingEndEvent())
        publish(PlaybackStateEvent.SeekEndEvent(playhead))
        publish(PlaybackStateEvent.PausedEvent())
        publish(PlaybackStateEvent.PlaybackSessionEndEvent())

        // Only reports starting with state, buffering or seek are compared; the session report and
        // any others are dropped here.
        val playback = MMSmartStreamingMedia3.reports.filter {
            it.startsWith("state") || it.startsWith("buffering") || it.startsWith("seek")
        }
        assertEquals(
            listOf(
                "state: PLAYING", "bufferingStarted: ", "bufferingCompleted: ",
                "seekStarted: ", "seekCompleted: ", "state: PAUSED", "state: STOPPED"
            ),
            playback
        )
        // The content id and title come from the PlaybackInitiatedEvent.
        assertEquals("session: id, title", MMSmartStreamingMedia3.reports.first())
    }
}
