/*
 * Hosts kind-and-operand callbacks that are mostly thin forwards to player and ad-tech helpers.
 * apply_2, test and apply switch on kind. e builds an empty EnumSet from a reflective Type held as
 * the operand, and g hands the operand and value to r0.e_2.b. Kind 9 is the case WiringFunction
 * relies on to pair a user id with each map from a user-id stream.
 */
package app.functional

import com.veltavo.adtech.adsparx.module.AdSparxModule
import com.veltavo.adtech.adsparx.module.CapturedArgsFunction
import com.veltavo.adtech.core.coordinator.observables.CoordinatorObservableFunction
import com.veltavo.adtech.core.coordinator.observables.applyObservableMapper
import com.veltavo.adtech.eventstreams.module.observables.PlaybackRequestStreamStartMapper
import com.veltavo.adtech.eventstreams.module.observables.invokeOutputSelector
import com.veltavo.adtech.eventstreams.module.observables.invokeStreamStartSwitch
import com.veltavo.adtech.nielsen.dcr.module.SeekableRangeCondition
import com.veltavo.adtech.nielsen.dcr.module.invokeWindowPair
import com.veltavo.adtech.permutive.module.applyProgressWindowMapper
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ViewModelLifecycleFunction
import com.veltavo.adtech.sdk.compat.CompatSwitchPairFunction
import com.veltavo.adtech.sdk.openmeasurement.adapter.OpenMeasurementAdapterImpl
import com.veltavo.adtech.verizon.ping.module.PingModule
import com.veltavo.player.networkstatusmonitor.applyConnectionFlatMapper
import com.veltavo.player.tracks.TrackManagerBase
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlay
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin
import graphics.decode.AbstractDecoder
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import signals.ValueProvider

/** Callback whose behaviour is selected by [kind] and bound to [operand]. */
class WiringSupplier(val kind: Int, val operand: Any?) :
    cm.p_2<Any?>, xu.o_2<Any?, Any?>, xu.c_2<Any?, Any?, Any?>, xu.p_2<Any?>, r0.i, ValueProvider {

    /**
     * Unlisted kinds, such as 0, 5 or 10, fall to the next-content fetch, which needs a
     * CapturedArgsFunction operand.
     */
    override fun apply_2(input: Any?): Any? = when (kind) {
        1 -> AdSparxModule.invokeMaybeMapper(operand as CapturedArgsFunction, input)
        2 -> applyObservableMapper(operand as CoordinatorObservableFunction, input)
        3 -> invokeOutputSelector(operand as CoordinatorObservableFunction, input)
        4 -> invokeStreamStartSwitch(operand as PlaybackRequestStreamStartMapper, input)
        6 -> OpenMeasurementAdapterImpl.invokeForResult(operand as ViewModelLifecycleFunction, input)
        // Pairs the operand string with the input map, in that order. WiringFunction's kind 5
        // passes the user id as the operand here.
        9 -> wv.r_2(operand as String, input as Map<*, *>)
        11 -> UpNextOverlayViewModel.mapToContentTime(operand as CoordinatorObservableFunction, input)
        13 -> applyProgressWindowMapper(operand as ViewModelLifecycleFunction, input)
        14 -> applyConnectionFlatMapper(operand as ViewModelLifecycleFunction, input)
        else -> EPGContentMetaDataUpdater.applyFetchNextContent(operand as CapturedArgsFunction, input)
    }

    /**
     * The operand must describe a parameterized type whose first argument is a concrete class.
     * EnumSet<Foo> yields EnumSet.noneOf(Foo::class.java), while a raw class or a type-variable
     * argument, as in EnumSet<T>, throws am.p_2 naming the type. The cast to Class<Nothing> only
     * satisfies the Enum bound of noneOf at compile time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun e(): Any? { val type = operand as Type
        if (type !is ParameterizedType) { throw am.p_2("Invalid EnumSet type: " + type.toString()) }
        val element = type.actualTypeArguments[0]
        if (element !is Class<*>) { throw am.p_2("Invalid EnumSet type: " + type.toString()) }
        return EnumSet.noneOf(element as Class<Nothing>) }

    override fun g(value: Double): Double =
        r0.e_2.b(operand as r0.p_2, value)

    /**
     * Kinds 7 and 8 pick their own filters. Every other kind uses the thumbnail filter with a
     * CoordinatorObservableFunction operand.
     */
    override fun test(input: Any?): Boolean = when (kind) {
        7 -> PingModule.testSeekableRangeEvent(operand as SeekableRangeCondition, input)
        8 -> TrackManagerBase.filter(operand as CoordinatorObservableFunction, input)
        else -> ThumbnailOverlay.invokeFilter(operand as CoordinatorObservableFunction, input)
    }

    /**
     * Ignores kind and operand, and reads the stored gpuInfo string with an empty-string default.
     */
    override fun value(): Any? = AbstractDecoder.preferences.getString("gpuInfo", "")

    /**
     * Kind 5 pairs windows through a three-type lw.p_2 operand. Any other kind accumulates playing
     * state and needs first to be a non-null Boolean, because the cast throws on null.
     */
    override fun apply(first: Any?, next: Any?): Any? = when (kind) {
        5 -> invokeWindowPair(operand as lw.p_2<*, *, *>, first, next)
        else -> ProgressReportingPlugin.accumulatePlaying(operand as CompatSwitchPairFunction, first as Boolean, next)
    }
}
