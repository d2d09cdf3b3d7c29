/*
 * Another class of callbacks switched by kind. The one-argument apply routes to ad-module
 * delegates by kind, while value, g, test and invoke each do one fixed job against target. value
 * turns the device's sensor list into a string, and g evaluates a piecewise curve from parameters
 * read off target. The default apply branch gathers several single-value sources into one combined
 * call. None of the casts are checked, so a mismatched target fails with ClassCastException.
 */
package app.adapters

import android.hardware.Sensor
import android.hardware.SensorManager
import app.image.ValueFunctions
import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.adsparx.module.DistinctAppearancesKt
import com.veltavo.adtech.comscore.module.BuildComscoreEventObservableKt
import com.veltavo.adtech.eventstreams.module.observables.BuildAdBreakEventStreamObservableKt
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.player.cast.CastEventObserverImpl

/** Several small callbacks sharing one class; [kind] selects which one runs against [target]. */
class ValueDispatcher(
    val kind: Int,
    val target: Any?,
) : y8.b_2, xu.o_2<Any?, Any?>, r0.i, v3.p_2.a_2<Any?>, xu.p_2<Any?> {
    override fun value(): Any? {
        val collector = target as y8.d_2
        val sb = StringBuilder()
        val sm = collector.d.getSystemService("sensor") as SensorManager
        // -1 is Sensor.TYPE_ALL, so every sensor is listed; two sensors A/X and B/Y build
        // "A,X;B,Y;".
        val sensorList = sm.getSensorList(-1)
        if (sensorList.size > 0) {
            for (element in sensorList) {
                val sensor: Sensor = element
                sb.append(sensor.name).append(",").append(sensor.vendor).append(";")
            }
        } else {
            // When there are no sensors the method returns null instead of passing an empty string
            // to ij.f_2.d.
            return null
        }
        return ij.f_2.d(sb.toString())
    }

    /**
     * Kinds 1, 3, 6 and 7 all expect an adsparx h target, and any kind not listed reaches the
     * default branch.
     */
    override fun apply(t: Any?): Any? = when (kind) {
        1 -> DistinctAppearancesKt.f(
            target as com.veltavo.adtech.adsparx.module.h,
            t
        )
        2 -> BuildComscoreEventObservableKt.j(
            target as com.veltavo.adtech.comscore.module.g_2,
            t
        )
        7 -> PlayerAdapter.l(
            target as com.veltavo.adtech.adsparx.module.h,
            t
        )
        4 -> SSAIBeaconingPlugin.f(
            target as com.veltavo.adtech.sdk.ssaibeaconing.plugin.c_2,
            t
        )
        3 -> BuildAdBreakEventStreamObservableKt.n(
            target as com.veltavo.adtech.adsparx.module.h,
            t
        )
        6 -> AdSkipModule.j(
            target as com.veltavo.adtech.adsparx.module.h,
            t
        )
        else -> {
            val provider = target as mn.b2_2
            val script = t as String
            // With firstOrError, each source fails instead of completing empty when it has no
            // item.
            val sessionIdSource = provider.c.b().firstOrError().map(a4.j0_2(19, provider))
            val thirdPartyData = provider.k.b().firstOrError()
            val lookalikeData = provider.j.a().firstOrError()
            val connectivity = provider.s.a().map(ValueFunctions(9)).firstOrError()
            val event = hj.u0_2(script)
            // These null checks run before the sources are combined, so a missing source fails
            // with its labelled message.
            zu.b_2.b(thirdPartyData, "source2 is null")
            zu.b_2.b(lookalikeData, "source3 is null")
            zu.b_2.b(connectivity, "source4 is null")

            tu.t_2.t(zu.a_2.d_2(event), sessionIdSource, thirdPartyData, lookalikeData, connectivity)
        }
    }

    /** Inverse of a transfer curve that is linear below a threshold and a power curve above it. */
    override fun g(x: Double): Double {
        val params = target as r0.p_2
        val scale = params.b
        val offset = params.c
        val slope = params.d
        val threshold = params.e
        val powerOffset = params.f
        val linearOffset = params.g
        val exponent = params.a

        // The branch is chosen by comparing x with threshold * slope. With slope 2, threshold 0.5
        // and linearOffset 0, x = 0.6 is below 1.0 and gives 0.3. With exponent 2, zero offsets
        // and scale 1, x = 4 gives 2.
        return if (x >= threshold * slope) {
            (Math.pow(x - powerOffset, 1.0 / exponent) - offset) / scale
        } else {
            (x - linearOffset) / slope
        }
    }

    override fun test(t: Any?): Boolean = CastEventObserverImpl.R(
        target as com.veltavo.adtech.adsparx.module.h,
        t
    )

    override fun invoke(listener: Any?) {
        val handle = target as a4.h2_2
        val eventListener = listener as s3.z_2.c_2
        // Reports handle.g through both loading callbacks, whatever the kind.
        eventListener.onLoadingChanged(handle.g)
        eventListener.onIsLoadingChanged(handle.g)
    }
}
