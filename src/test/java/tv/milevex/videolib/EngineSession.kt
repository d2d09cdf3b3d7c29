package tv.milevex.videolib

import com.veltavo.player.common.models.ContentMetadata
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import tv.milevex.host.HostDriver
import tv.milevex.host.NativeEngine
import tv.milevex.host.PlayJob

/** The engine's side of a player session: setup with [featureConfigs], then loads as the engine does. */
class EngineSession(featureConfigs: Map<String, String> = emptyMap()) {
    val manager: PlayerSDKPlayerManager
    private var from: Int

    init {
        HostDriver.start(HostDriver.launchIntent())
        from = NativeEngine.calls().size
        manager = PlayJob.setUp(POINTER, true, featureConfigs)
    }

    /** buildPlayerAndLoad(content); the calls the engine receives from here on are [calls]. */
    fun load(content: ContentMetadata) {
        from = NativeEngine.calls().size
        manager.buildPlayerAndLoad(content, emptyList(), true, false)
    }

    /** The calls the engine received since the last load. */
    fun calls(): List<String> = NativeEngine.calls().drop(from)

    /** Advances the clock until a call starting with one of [names] reached the engine; returns the calls. */
    fun awaitCall(vararg names: String, maxMs: Long = 10_000): List<String> {
        for (i in 0 until maxMs / 50) {
            if (calls().any { call -> names.any { call.startsWith(it) } }) break
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        HostDriver.waitForEngine()
        return calls()
    }

    companion object {
        const val POINTER = 7L
    }
}
