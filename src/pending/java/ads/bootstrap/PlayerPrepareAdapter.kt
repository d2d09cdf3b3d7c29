/*
 * Groups a controller callback that prepares the player, predicates and mappers chosen by kind,
 * and a factory method that builds an ml.e_2 from dependencies looked up through el.w. apply_2 and
 * test both read the same kind field, so a kind number picks a branch in each method
 * independently, and the target must suit whichever method is called.
 */
package ads.bootstrap

import android.content.Context
import ads.bootstrap.a1_2
import ads.bootstrap.q_2
import com.veltavo.adtech.eventstreams.module.observables.testChapterListener
import com.veltavo.adtech.nielsen.dcr.module.LocaleTagMapper
import com.veltavo.adtech.nielsen.dcr.module.invokeBooleanSupplier
import com.veltavo.adtech.permutive.module.applySectionFilter
import com.veltavo.adtech.sdk.comscore.plugin.invokeBooleanPredicate
import com.veltavo.adtech.sdk.googlepal.DispatchingFunction
import com.veltavo.adtech.sdk.openmeasurement.observables.applyPlaybackStateMapper
import com.veltavo.adtech.core.coordinator.observables.ListenerBroadcastFunction
import java.util.concurrent.Executor

class PlayerPrepareAdapter(val kind: Int,
                           val target: Any?) : a1_2.g_2, xu.p_2, el.d_2, xu.o_2 {


    /**
     * Ignores kind; target must be an a1_2, and prepare is called on its g.t.
     */
    override fun a(controller: q_2.d_2) {
        (target as a1_2).g.t.prepare()
    }

    override fun apply_2(param: Any?): Any? {
        return when(kind) {
            // Kind 7 pairs the target string with the list param in a wv.r_2; every other kind,
            // including 1 to 3 used by test, goes to the playback-state mapper.
            7 -> {
                val prefix = target as String
                val items = param as List<*>

                wv.r_2(prefix, items)
            }
            else -> {
                return applyPlaybackStateMapper(target as DispatchingFunction, param)
            }
        }
    }

    /**
     * Ignores kind. The Context, zk.c_2's d value, the w.f lookup keyed by el.v_2.a(ml.f_2), the
     * tl.f_2 lookup and the executor resolved through target are passed in that order, and w.b's
     * result must be an Executor or the cast throws.
     */
    override fun d(w: el.w): Any? {
        val factory = target as el.v_2

        return ml.e_2(
                w.a(Context::class.java),
                w.a(zk.c_2::class.java).d(),
        w.f(el.v_2.a(ml.f_2::class.java)),
        w.e(tl.f_2::class.java),
        w.b(factory) as Executor
        )
    }

    override fun test(t: Any?): Boolean {
        // Kinds 2 and 3 and the default all need a LocaleTagMapper target but call different
        // predicates; only kind 1 needs a ListenerBroadcastFunction.
        return when(kind) {
            1 ->
                testChapterListener(target as ListenerBroadcastFunction, t)
            2 ->
                invokeBooleanSupplier(target as LocaleTagMapper, t)
            3 ->
                invokeBooleanPredicate(target as LocaleTagMapper, t)
            else ->
                applySectionFilter(target as LocaleTagMapper, t)
        }
    }
}
