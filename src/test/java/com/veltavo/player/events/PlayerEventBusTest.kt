/*
 * Checks how the player's event bus filters and stamps playback state events. A proxy-built cast
 * sender that never emits lets the bus be built without a cast session. A test observer is
 * attached when each test instance is created and records the simple class name of every state
 * event the bus lets through. Each test publishes a fixed sequence and compares the recorded
 * names, so the asserted lists define which events the bus passes, drops or collapses.
 */
package com.veltavo.player.events

import com.veltavo.player.cast.CastEventConsumer
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

class PlayerEventBusTest {

    /**
     * Builds a dynamic proxy of interface T; every method call returns member applied to the
     * method's name, and the arguments are ignored.
     */
    private inline fun <reified T> quiet(crossinline member: (String) -> Any?): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ -> member(method.name) } as T

    /** A cast sender that is never connected: its streams stay silent. */
    private val noCast = quiet<RemotePlayer> { name ->
        if (name == "getCastEvents") quiet<CastEventConsumer> { Observable.never<Any>() } else null
    }
    private val playerId = PlayerId(3, "test", 0L, 1)
    private val bus = PlayerEventBus(noCast, playerId)
    /**
     * Subscribed at construction. JUnit makes a new instance for each test, so each test starts
     * with a fresh bus and an empty record.
     */
    private val states = bus.playbackStateEventsObservable.map { it::class.java.simpleName }.test()

    private val playable = Playable(
        "id",
        listOf(StreamInfo("http://127.0.0.1/manifest.mpd", StreamMode.Vod, MediaRepresentationType.DASH))
    )

    @Test
    fun playbackStatesPassOnlyWhileTheEngineIsActiveAndNeverTwiceInARow() {
        bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("id", "t", "", "c")))
        // Published before the resolution end event, so the asserted list expects it to be
        // dropped.
        bus.publishEvent(PlaybackStateEvent.PlayingEvent())
        bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(playable))
        bus.publishEvent(PlaybackStateEvent.PlayingEvent())
        // A second PlayingEvent right after one that passed is expected to be collapsed. The two
        // identical ErrorEvents below are both expected to pass.
        bus.publishEvent(PlaybackStateEvent.PlayingEvent())
        bus.publishEvent(PlaybackStateEvent.ErrorEvent(20005, Exception("a"), isHandled = true))
        bus.publishEvent(PlaybackStateEvent.ErrorEvent(20005, Exception("b"), isHandled = true))
        bus.publishEvent(PlaybackStateEvent.PlaybackSessionEndEvent())
        // Published after the session end, so it is expected to be dropped.
        bus.publishEvent(PlaybackStateEvent.PausedEvent())

        states.assertValues(
            "PlaybackInfoResolutionStartEvent", "PlaybackInfoResolutionEndEvent", "PlayingEvent",
            "ErrorEvent", "ErrorEvent", "PlaybackSessionEndEvent"
        )
    }

    @Test
    fun eventsAreStampedWithThePlayerAndDroppedAfterRelease() {
        val started = PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("id", "t", "", "c"))
        bus.publishEvent(started)
        // Publishing sets playerId to the bus's id on the same object the caller holds.
        assertEquals(playerId, started.playerId)

        // After release the state stream completes. A later event is then neither recorded nor
        // stamped, so it keeps PlayerId.emptyId.
        bus.release()
        val late = PlaybackStateEvent.PlaybackSessionEndEvent()
        bus.publishEvent(late)

        states.assertValues("PlaybackInfoResolutionStartEvent").assertComplete()
        assertEquals(PlayerId.emptyId, late.playerId)
    }
}
