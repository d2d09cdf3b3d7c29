/*
 * Dispatches a one-argument call to one of nine handlers chosen by the selector set at
 * construction, casting results to S unchecked. Most branches forward to a helper, while selector
 * 5 runs a cached load inline. In that branch every lookup, eviction and insert on cache.b happens
 * while holding cache.a, and the load itself runs outside that lock.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.permutive.module.mapPlaybackEvent
import com.veltavo.adtech.sdk.comscore.plugin.mapToOptionalMediaChange
import com.veltavo.adtech.sdk.comscore.plugin.InitialMediaState
import com.veltavo.adtech.verizon.ping.module.PingModule
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.timeline.SeekRequestFactory
import com.ralranex.player.overlay.beam.playercontrols.common.utils.ControlsVisibilityTimer
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayView
import com.ralranex.player.overlay.beam.skipsection.model.SkipSectionFocusModel
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.d0_2
import q1.b0_2
import q1.h
import q1.y_2
import q1.z_2
import com.veltavo.adtech.adsparx.module.CapturedArgsFunction

class SwitchedEventHandler<T, S>(private val selector: Int, private val receiver: Any?) : (T) -> S {
    override fun invoke(p1: T): S {
        return when (selector) {
            0 -> NielsenDCRModule.resolveSession(receiver as NielsenDCRModule, p1 as NielsenPayloadObserverData) as S
            1 -> mapToOptionalMediaChange(receiver as AtomicInteger, p1 as InitialMediaState) as S
            2 -> PingModule.handlePingEvent(receiver as PingModule, p1 as PingModule.PingModuleOutputEvent) as S
            3 -> SkipSectionOverlayView.onFocusStateChanged(receiver as SkipSectionOverlayView, p1 as SkipSectionFocusModel) as S
            4 -> mapPlaybackEvent(receiver as d0_2, p1 as ModuleInputEvent) as S
            5 -> {
                val resolver = receiver as h
                val request = p1 as y_2
                // Both the cache key and the loader use this copy with its first field cleared,
                // never the original request.
                val uncachedRequest = y_2(null, request.b, request.c, request.d, request.e)
                val cache = resolver.a
                val loader = CapturedArgsFunction(1, resolver, uncachedRequest)
                // Reuses a cacheable result, evicts a stale one, otherwise loads and caches a new one
                val cached: b0_2? = synchronized(cache.a) {
                    val existing = cache.b.a(uncachedRequest)
                    if (existing != null) {
                        // An entry is reused only while its a() check holds. A failing entry is
                        // removed and treated as a miss, so it is loaded again.
                        if (existing.a()) {
                            existing
                        } else {
                            cache.b.c(uncachedRequest)
                            null
                        }
                    } else {
                        null
                    }
                }
                val result = cached ?: run {
                    // Because the load runs unlocked, two callers that miss at the same time can
                    // both load. The check below then keeps only the first result in the cache.
                    val loaded = try {
                        loader.invoke(z_2(cache, uncachedRequest)) as b0_2
                    } catch (e: Exception) {
                        // Any Exception from the loader is rethrown as IllegalStateException with
                        // the original as its cause; Errors pass through unwrapped.
                        throw IllegalStateException("Could not load font", e)
                    }
                    synchronized(cache.a) {
                        // A loaded result is cached only if no entry appeared in the meantime and
                        // its own a() holds. It is returned to this caller either way.
                        if (cache.b.a(uncachedRequest) == null && loaded.a()) {
                            cache.b.b(uncachedRequest, loaded)
                        }
                    }
                    loaded
                }
                result.value as S
            }
            6 -> SeekRequestFactory.acceptPlaybackState(receiver as SeekRequestFactory, p1 as PlaybackStateEvent) as S
            7 -> ControlsVisibilityTimer.onTimerTick(receiver as ControlsVisibilityTimer, p1 as Long) as S
            else -> MediaMelonPlugin.handleVideoRendererEvent(receiver as MediaMelonPlugin, p1 as VideoRendererEvent) as S
        }
    }
}
