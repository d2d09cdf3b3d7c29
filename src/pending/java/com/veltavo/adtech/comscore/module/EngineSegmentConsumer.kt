/*
 * Routes each emitted value to one of four handlers chosen by the integer kind fixed at
 * construction, so one class can serve as several distinct ValueConsumer callbacks. Kinds 0, 1 and
 * any other value pass target and value to a static consumeResult, while kind 2 unpacks the value
 * itself and updates a SegmentEngine.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineViewModel
import com.veltavo.mux.plugin.MuxPlugin
import com.permutive.android.engine.model.LookalikeData
import engine.SegmentEngine
import functions.ValueConsumer
import tuples.ValuePair
import tuples.ValueTriple

/**
 * Consumer whose [kind] selects which captured callback in [target] receives the value.
 */
class EngineSegmentConsumer(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : ValueConsumer {

    override fun accept(t: Any?) {
        when (kind) {
            0 -> ComscoreModule.consumeResult(target as ResultCallback, t)
            1 -> BrightLineViewModel.consumeResult(target as ResultCallback, t)
            2 -> {
                val sessionTelemetry = target as SegmentEngine
                // Kind 2 expects a triple of (map, LookalikeData, pair of String and Set). Any
                // other shape throws ClassCastException before update runs, so the engine is left
                // untouched.
                val hitResult = t as ValueTriple<*, *, *>
                val tpd = hitResult.first as Map<*, *>
                val lookalikes = hitResult.second as LookalikeData
                val segments = hitResult.third as ValuePair<*, *>
                sessionTelemetry.update(
                    segments.first as String,
                    tpd,
                    lookalikes,
                    segments.second as Set<*>
                )
            }
            else -> MuxPlugin.consumeResult(target as ResultCallback, t)
        }
    }
}
