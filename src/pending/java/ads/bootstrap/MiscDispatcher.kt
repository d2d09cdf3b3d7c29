/*
 * Bundles several small callbacks in one class: a controller callback that steps the player back
 * one media item, mappers and predicates that forward to helpers chosen by kind, and a supplier
 * that returns the device build tags as a list. apply_2 and test read kind separately, so the same
 * number means different things in each, and every instance must be built for one role with a
 * matching target type.
 */
package ads.bootstrap

import android.os.Build
import ads.bootstrap.a1_2
import ads.bootstrap.q_2
import com.veltavo.adtech.common.RetryQueueFunction
import com.veltavo.adtech.common.mapRetryJob
import com.veltavo.adtech.core.coordinator.helpers.MappingDispatcher
import com.veltavo.adtech.core.coordinator.helpers.TimelineProviderImpl
import com.veltavo.adtech.eventstreams.module.observables.testChapterEvent
import com.veltavo.adtech.freewheel.videoview.module.VideoViewFlagFunction
import com.veltavo.adtech.freewheel.videoview.module.invokeOptionalResult
import com.veltavo.adtech.sdk.openmeasurement.observables.applyAdRangeFilterPredicate
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.cast.CastManagerImpl
import com.veltavo.player.cast.CastFunctionDispatcher
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import com.ralranex.player.overlay.beam.skipsection.SkipSectionTimeMatcher

class MiscDispatcher(
        val kind: Int,
        val target : Any? ) : a1_2.g_2, xu.o_2, xu.p_2, y8.b_2 {

    /**
     * Ignores kind; target must be an a1_2, whose g.t receives the seek.
     */
    override fun a(controller: q_2.d_2) {
        (target as a1_2).g.t.seekToPreviousMediaItem()
    }

    override fun apply_2(param: Any?): Any? {
        // Kinds 1, 2 and 4 forward to helpers; every other kind, including those used only by
        // test, treats target as un.c_2 and param as a Throwable.
        return when(kind) {
            1 -> mapRetryJob(target as RetryQueueFunction, param)
            2 -> TimelineProviderImpl.applyMapper(target as MappingDispatcher, param)
            4 -> invokeOptionalResult(target as VideoViewFlagFunction, param )
            else -> {
                val alias = target as un.c_2
                val throwable = param as Throwable
                // The throwable is combined with alias.d into an error, and h7.a_2.a_3 wraps that
                // error as the result.
                val error = en.t_2.a(throwable, alias.d)

                h7.a_2.a_3(error)
            }
        }

    }

    override fun test(t: Any?): Boolean {
        // Kinds 3, 5, 6 and 7 have their own branches; any other kind uses the ad range filter,
        // which needs a MappingDispatcher target.
        return when(kind) {
            3 -> testChapterEvent(target as MappingDispatcher, t)
            5 -> DefaultPlayer.testCoordinatorHelperFilter(target as MappingDispatcher, t)
            6 -> {
                val helperRemotePlayerListener = target as CastFunctionDispatcher
                CastManagerImpl.invokeFilterPredicate(helperRemotePlayerListener, t)
            }
            7 -> SkipSectionOverlayViewModel.testSeekEndPredicate(target as SkipSectionTimeMatcher, t)
            else -> {
                return applyAdRangeFilterPredicate(target as MappingDispatcher, t)
            }
        }
    }


    override fun value(): List<String> {
        val tags = Build.TAGS
        // Ignores kind and target. For example, "a,b," splits into three parts, and the trailing
        // empty one is dropped, while "" gives a single empty part, which is kept.
        val parts = tags.split(",")
        // Matches String.split: trailing empty parts go unless there was no separator at all
        return ArrayList(if (parts.size == 1) parts else parts.dropLastWhile { it.isEmpty() })
    }
}
