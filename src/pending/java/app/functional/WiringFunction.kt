/*
 * Hosts callbacks chosen by an integer kind and a bound operand: user-id observation, third-party
 * usage upload, a piecewise numeric curve and a system-property lookup. In the upload path, the
 * input triple passes a size check that picks a source or an error. The result is then wrapped by
 * a usage mapper, an error mapper and a final ConfigFunction step. The kind-5 branch builds
 * WiringSupplier(9, userId), so it depends on that class keeping kind 9 as its pairing case. The
 * secondary constructor fixes kind at 0 and stores the supplier that e calls.
 */
package app.functional

import ads.bootstrap.ConfigFunction
import ads.bootstrap.DeviceTypeNames
import com.veltavo.adtech.adsparx.module.AdSparxModule
import com.veltavo.adtech.core.coordinator.observables.CoordinatorEventFunction
import com.veltavo.adtech.core.coordinator.observables.LoadedMetadataBrainFunction
import com.veltavo.adtech.core.coordinator.observables.applyTwoArgObservableFunction
import com.veltavo.adtech.eventstreams.module.observables.DispatchingMapper
import com.veltavo.adtech.eventstreams.module.observables.invokeModeMapper
import com.veltavo.adtech.eventstreams.module.observables.testPlaybackRequest
import com.veltavo.adtech.sdk.compat.rangesignaling.ActiveRangeSignalingModule
import com.permutive.android.config.api.model.SdkConfiguration
import com.permutive.android.rhinoengine.RhinoEngine
import data.serialization.MapJsonUtils
import signals.ValueProvider
import thirdparty.ThirdPartyContext
import thirdparty.ThirdPartyErrorMapper
import thirdparty.ThirdPartyUsageError
import thirdparty.ThirdPartyUsageMapper
import thirdparty.ThirdPartyUsageSource
import java.lang.reflect.Type

/** Callback whose behaviour is selected by [kind] and bound to [operand]. */
class WiringFunction(val kind: Int, val operand: Any?) :
    cm.p_2<Any?>, xu.o_2<Any?, Any?>, xu.c_2<Any?, Any?, Any?>, xu.p_2<Any?>, r0.i, ValueProvider {

    /** The type is not kept; [e] delegates to the supplier alone. */
    constructor(supplier: am.l_2, @Suppress("UNUSED_PARAMETER") key: Type) : this(0, supplier)

    override fun apply_2(input: Any?): Any? = when (kind) {
        1 -> AdSparxModule.applyLifecycleMapper(operand as androidx.lifecycle.n0_2, input)
        3 -> invokeModeMapper(operand as DispatchingMapper, input)
        5 -> { val engine = operand as RhinoEngine; val maybeUserId = input as h7.f_2<*>
            // An h7.d_2 input yields tu.l_2.empty() instead of a user-id stream. Any other input
            // must be an h7.i whose a field holds the user id as a String.
            if (maybeUserId is h7.d_2) tu.l_2.empty<Any>()
            else { val userId = (maybeUserId as h7.i<*>).a as String
                // Each map emitted by engine.userIds becomes a (userId, map) pair through
                // WiringSupplier kind 9, and distinctUntilChanged is then applied to those pairs.
                engine.userIds.map(WiringSupplier(9, userId)).distinctUntilChanged() } }
        6 -> {
            val context = operand as ThirdPartyContext
            val triple = input as h7.k
            val userId = triple.a as String
            val tpdUsage = triple.b
            val config = triple.c as SdkConfiguration
            val usageJson = MapJsonUtils.toJson(tpdUsage)
            // The size is the character length of the JSON text, not a byte count. A payload of
            // exactly 51200 characters still goes to the source branch, because the test is <=.
            val size = usageJson.length
            // Usage payloads above 51200 characters are rejected before upload.
            val usageSource: tu.t_2<Any> = if (size <= 51200) {
                hv.k<Any>(ThirdPartyUsageSource(context, config, userId, tpdUsage))
            } else {
                // For example, a 60000-character payload takes this branch. The size and the limit
                // text are passed to formatIndexed to build the error message.
                tu.t_2.f<Any>(ThirdPartyUsageError(DeviceTypeNames.formatIndexed(size, "Usage too large: ", " > 51200")))
            }
            val network = hv.c_2(usageSource.l(sv.a_2.c), ThirdPartyUsageMapper(context, tpdUsage))
            // The usage mapper and the error mapper receive the same context and usage object that
            // the source was built from.
            val errorHandler = hv.e_2(network, ThirdPartyErrorMapper(context, tpdUsage))
            cv.n_2(cv.g_2(errorHandler), ConfigFunction(3))
        }
        else -> ActiveRangeSignalingModule.mapRangeSignal(operand as DispatchingMapper, input)
    }

    override fun e(): Any? = (operand as am.l_2).a()

    override fun g(value: Double): Double {
        val p = operand as r0.p_2
        // Piecewise curve over the fields of p: at or above the threshold p.e the result is (p.b·x
        // + p.c)^p.a, and below it the linear p.d·x. With a=2, b=1, c=0, d=0.5, e=1, g(2)=4 and
        // g(0.5)=0.25.
        return if (value >= p.e) Math.pow((p.b * value) + p.c, p.a) else p.d * value
    }

    override fun test(input: Any?): Boolean =
        testPlaybackRequest(operand as CoordinatorEventFunction, input)

    /**
     * Ignores kind and operand, and returns the JVM os.arch property, falling back to an empty
     * string when it is unset.
     */
    override fun value(): Any? = System.getProperty("os.arch", "")

    override fun apply(first: Any?, next: Any?): Any? =
        applyTwoArgObservableFunction(operand as LoadedMetadataBrainFunction, first, next)
}
