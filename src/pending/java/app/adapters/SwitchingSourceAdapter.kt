/*
 * Bundles mappers, predicates and a listener callback into one class keyed by an int kind, and
 * every method casts target to the type its branch needs. In apply, the kind 8 branch wires an
 * EngineRunner into a stream that merges several event sources. It passes that same runner to
 * every adapter in the chain and finishes with flatMapCompletable.
 */
package app.adapters

import app.adapters.h2_2
import com.veltavo.adtech.comscore.module.ModuleDispatchAdapter
import com.veltavo.adtech.core.modules.events.DispatchingMapper
import com.veltavo.adtech.core.modules.events.testPlaybackEvent
import com.veltavo.adtech.nielsen.dcr.module.testBooleanEvent
import com.veltavo.adtech.sdk.brandedcontent.plugin.invokeEventPredicate
import com.veltavo.adtech.sdk.comscore.plugin.invokeAsBoolean
import com.veltavo.adtech.sdk.sonic.SonicGpsPlaybackRequestExtraParameterProviderImpl
import com.veltavo.adtech.sdk.sonic.SwitchingConsumer
import com.veltavo.player.PlayerDispatchConsumer
import com.veltavo.player.cast.CastEventObserverImpl
import engine.EngineCloser
import engine.EngineRunner
import ads.bootstrap.FallbackFactory
import identity.UserSessionTracker
import mapping.UserIdMapper
import playbackrequest.PlaybackRequestFunction

/**
 * Runs one of several callbacks against [target]; [kind] picks the one to run.
 */
class SwitchingSourceAdapter(
    val kind: Int,
    val target: Any
) : v3.p_2.a_2<Any>, xu.p_2<Any>, xu.o_2<Any, Any> {

    override fun apply(p1: Any): Any {
        return when (kind) {
            4 -> invokeAsBoolean(target as DispatchingMapper, p1)
            5 -> SonicGpsPlaybackRequestExtraParameterProviderImpl.applyPairMapper(target as PlaybackRequestFunction, p1)
            8 -> {
                val disposable = target as EngineRunner
                // p1 must be a List, and it is passed unchanged to aliasSource.observe.
                val aliases = p1 as List<*>
                val engineSupplier = FallbackFactory(0, disposable)
                val sourceSupplier = com.google.android.gms.internal.atv_ads_framework.l_2(3)
                val engineCloser = EngineCloser()
                // Opens the engine, uses it and closes it again when done.
                val playbackStateTracker = hv.v_2(engineSupplier, sourceSupplier, engineCloser)
                // merge subscribes to all four sources at once and interleaves their items, and an
                // error from any one of them ends the stream. Each item then passes
                // SwitchingConsumer, then the MultiSourceAdapter given to compose, then
                // PlayerDispatchConsumer. Last, ModuleDispatchAdapter turns it into a Completable.
                tu.l_2.merge(
                        playbackStateTracker.p(),
                        disposable.eventSource.observe().i(),
                        disposable.aliasSource.observe(aliases).i(),
                        disposable.stateSource.observe().i()
                )
                        .doOnNext(SwitchingConsumer(5, disposable)).compose(MultiSourceAdapter(12, disposable))
                        .doOnNext(PlayerDispatchConsumer(9, disposable))
                        .flatMapCompletable(ModuleDispatchAdapter(9, disposable))
            }
            else -> {
                val tracker = target as UserSessionTracker
                val userId = p1 as String
                // startWith(true) makes the mapper run once, with true, before any enabledUpdates
                // value arrives.
                tracker.enabledUpdates.startWith(true).map(UserIdMapper(1, userId, tracker))
            }
        }
    }

    override fun invoke(p1: Any) {
        // Passes target's f field to p1's onPlayerErrorChanged.
        val playbackInfo = target as h2_2
        (p1 as s3.z_2.c_2).onPlayerErrorChanged(playbackInfo.f)
    }

    override fun test(rawEvent: Any): Boolean {
        return when (kind) {
            // Kinds 1 to 3 each pick their own predicate. Any other kind uses the cast-terminated
            // filter.
            1 -> testPlaybackEvent(target as DispatchingMapper, rawEvent)
            2 -> testBooleanEvent(target as DispatchingMapper, rawEvent)
            3 -> invokeEventPredicate(target as DispatchingMapper, rawEvent)
            else -> CastEventObserverImpl.castTerminatedFilter(target as DispatchingMapper, rawEvent)
        }
    }
}
