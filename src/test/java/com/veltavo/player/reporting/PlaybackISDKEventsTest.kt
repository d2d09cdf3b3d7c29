/*
 * Checks that playback events published on a PlayerEventBus reach the native engine as ISDK
 * payloads. The test starts the host activity and turns on ISDK events through a feature config.
 * It initializes PlayerGlobalScope with the ISDK sink and a reporter sink provider that forwards
 * to the activity's session. It then publishes two state events on a bus whose proxy cast sender
 * never emits, waits on the engine, and inspects the recorded native calls.
 */
package com.veltavo.player.reporting

import com.veltavo.player.BoltReporterSinkProvider
import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.cast.CastEventConsumer
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.featureconfig.FeatureConfigResolver
import com.veltavo.player.instrumentation.InstrumentationConfiguration
import com.veltavo.player.instrumentation.SinkType
import com.veltavo.player.playbackinfo.device.PlayerDeviceMetadataProvider
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.milevex.host.HostDriver
import tv.milevex.host.NativeEngine
import tv.milevex.videolib.beam.ForwardingInstrumentationAPI

/** Instrumentation events from the player: its playback events reach the engine through the ISDK sink as schema events. */
@RunWith(RobolectricTestRunner::class)
class PlaybackISDKEventsTest {

    /**
     * Builds a proxy of interface T; every call returns member applied to the method's name.
     */
    private inline fun <reified T> quiet(crossinline member: (String) -> Any?): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ -> member(method.name) } as T

    @Test
    fun playbackStartReachesTheEngineAsInfoResolutionAndInitiatedEvents() {
        val activity = HostDriver.start(HostDriver.launchIntent()).get()
        FeatureConfigProvider.setConfigResolver(
            FeatureConfigResolver(listOf(FeatureConfig("player_enable_isdk_events", "true")), "m")
        )
        PlayerGlobalScope.initialize(
            PlayerGlobalScope.InitializationData(
                PlayerGlobalScope.ClientContextualData("beam", "7.3.0"),
                InstrumentationConfiguration(enabledSinks = listOf(SinkType.ISDK)),
                BoltReporterSinkProvider(
                    PlayerDeviceMetadataProvider(activity),
                    instrumentationAPIProvider = { ForwardingInstrumentationAPI(activity.sessionId) }
                ),
                applicationContext = activity.applicationContext
            )
        )
        // getCastEvents returns a consumer whose every stream never emits. All other members
        // return null.
        val noCast = quiet<RemotePlayer> { name ->
            if (name == "getCastEvents") quiet<CastEventConsumer> { Observable.never<Any>() } else null
        }
        val bus = PlayerEventBus(noCast, PlayerId(1, "test", 0L, 1))
        val content = ContentMetadata("edit-1", "title", "", "collection")

        bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(content))
        // The 1920 and 1080 here are the width and height expected in the second payload.
        bus.publishEvent(PlaybackStateEvent.PlaybackInitiatedEvent(content, 1920, 1080))
        // Waits on the engine before the recorded native calls are read.
        HostDriver.waitForEngine()

        // Keeps only playback-event emissions. The size check passes the list as its message, so a
        // failure shows the calls.
        val emitted = NativeEngine.calls().filter { it.startsWith("nativeOnEmitISDKPayload(beam.events.playback") }
        assertEquals(emitted.toString(), 2, emitted.size)
        assert(emitted[0].startsWith("nativeOnEmitISDKPayload(beam.events.playback.inforesolutionstart")) { emitted }
        // The content id from ContentMetadata is sent as editId.
        assert(emitted[0].contains("\"editId\":\"edit-1\"")) { emitted }
        assert(emitted[1].contains("\"player\":{\"height\":1080,\"name\":\"beam\",\"version\":\"7.3.0\",\"width\":1920}")) { emitted }
    }
}
