/*
 * Bundles mappers, predicates, a combiner, a listener callback and an execute hook into one class
 * keyed by an int kind. Every method casts target to the type its branch needs. Only apply and
 * test branch on kind, and any kind they do not list falls to their else branch.
 */
package app.adapters

import app.adapters.h2_2
import com.veltavo.adtech.eventstreams.module.observables.DispatchingBiFunction
import com.veltavo.adtech.eventstreams.module.observables.combineChapterEvents
import com.veltavo.adtech.nielsen.dcr.module.ModuleMapDispatcher
import com.veltavo.adtech.nielsen.dcr.module.testEventPredicate
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.openmeasurement.observables.applyUiEventMapper
import com.veltavo.adtech.ssaibeaconing.module.observables.AdBreakSsaiMapper
import com.veltavo.adtech.ssaibeaconing.module.observables.applyToObservable
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin
import queries.EventOrStateQueries

/**
 * Runs one of several callbacks against [target]; [kind] picks the one to run.
 */
class SwitchingObservableAdapter(
    val kind: Int,
    val target: Any
) : v3.p_2.a_2<Any>, xu.c_2<Any, Any, Any>, xu.p_2<Any>, xu.o_2<Any, Any>, wg.b_2.a_2<Any> {

    override fun apply(p1: Any): Any {
        return when (kind) {
            // Kinds 3, 4 and 7 have their own branches. Any other kind maps through
            // applyUiEventMapper.
            3 -> AdTechCompatPlugin.mapToTimelineInfo(target as ModuleMapDispatcher, p1)
            4 -> applyToObservable(target as AdBreakSsaiMapper, p1)
            7 -> {
                val eventOrStateQueries = target as EventOrStateQueries
                val list = p1 as List<*>
                // Packs the queries, the list and xv.e0_2.a into a Triple, and p1 must be a List.
                Triple(eventOrStateQueries, list, xv.e0_2.a)
            }
            else -> applyUiEventMapper(target as ModuleMapDispatcher, p1)
        }
    }

    override fun execute(): Any {
        // Ignores kind and returns the result of target's q().
        return (target as vg.c_2).q()
    }

    override fun invoke(p1: Any) {
        // Passes target's o field to p1's onPlaybackParametersChanged.
        val playbackInfo = target as h2_2
        (p1 as s3.z_2.c_2).onPlaybackParametersChanged(playbackInfo.o)
    }

    override fun test(rawEvent: Any): Boolean {
        return when (kind) {
            // Kind 2 uses testEventPredicate. Any other kind uses isNonZeroDuration.
            2 -> testEventPredicate(target as ModuleMapDispatcher, rawEvent)
            else -> ProgressReportingPlugin.isNonZeroDuration(target as ModuleMapDispatcher, rawEvent)
        }
    }

    override fun apply(p1: Any, p2: Any): Any {
        return when (kind) {
            // Kind 1 needs p1 to be a Pair. Other kinds pass p1 on without casting it, to the
            // overlay's combiner.
            1 -> combineChapterEvents(target as DispatchingBiFunction, p1 as Pair<*, *>, p2)
            else -> RatingsAndAdvisoriesOverlayViewModel.invokeViewCombiner(target as DispatchingBiFunction, p1, p2)
        }
    }
}
