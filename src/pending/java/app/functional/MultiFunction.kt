/*
 * One class serves as converter, one- and two-argument predicate, single transformer, value
 * provider, factory and content-commit handler, keyed by kind and one captured target. Only apply
 * and the one-argument test switch on kind. Every other method casts target to one fixed type, so
 * an instance works only for the methods whose expected type matches what it captured. Most
 * branches forward the input together with the captured dispatcher to helper functions.
 * commitContent builds a clip from IME content, adds a permission grant when one is requested, and
 * hands the result to a text view.
 */
package app.functional

import app.alias.AliasSyncer
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import app.adapters.TrackRoutingAdapter
import com.veltavo.adtech.adskip.BuildChapterEndEventsTriggeringSeekObservableKt
import com.veltavo.adtech.common.CapturingFunction
import com.veltavo.adtech.core.coordinator.helpers.MapBrainStateToEventsKt
import com.veltavo.adtech.freewheel.videoview.module.BuildVideoViewObservableKt
import com.veltavo.adtech.nielsen.dcr.module.BuildNielsenPayloadObservableKt
import com.veltavo.adtech.sdk.bolt.pir.BoltPlaybackRequestAdParametersProviderImpl
import com.veltavo.adtech.sdk.openmeasurement.observables.BuildOpenMeasurementEventObservableKt
import com.permutive.android.engine.model.LookalikeData
import com.permutive.android.event.api.model.ClientInfo
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import core.Tuple10
import core.Tuple4
import engine.SyncSession
import errors.MessageException
import functions.BiCondition
import functions.Condition
import functions.Converter
import inputcontent.ContentInfoWrapper
import kotlin.jvm.internal.e0_2
import lambdas.PairedTargetFunction
import network.NetworkStateHandler
import operators.CallbackSingle
import operators.MappedSingle
import reactive.Single
import reactive.SingleSource
import reactive.SingleTransformer
import results.SyncResult
import app.events2.UserIdAndSessionId
import signals.PersonalSettingsSignals
import signals.ValueProvider
import tuple.Pair2
import util.AppUtils
import videoview.VideoViewSource
import viewcompat.ContentPayload
import viewcompat.ViewSupport
import widget.ContentEditText

/** Shared callback implementation; [kind] selects the body and [target] is the captured value. */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UNCHECKED_CAST")
class MultiFunction(@JvmField val kind: Int, @JvmField val target: Any) :
    CompositionLoader,
    Converter,
    BiCondition,
    Condition,
    SingleTransformer<Any, Any>,
    ValueProvider<String> {

    /**
     * A new holder from e0_2 is created on every transform call. The capturing callback (kind 5)
     * and the chained paired function (kind 1) both get that same holder together with the
     * handler. This way, what the upstream callback stores can be read by the chained step for
     * that one chain.
     */
    override fun transform(upstream: Single<Any>): SingleSource<Any> {
        val handler = target as NetworkStateHandler
        val ref = e0_2()
        val callback = CapturingFunction(5, ref)
        return CallbackSingle(upstream, callback).chain(PairedTargetFunction(1, ref, handler))
    }

    /**
     * Kinds 1, 4, 9, 10 and 11 have explicit branches; every other kind maps open-measurement
     * events.
     */
    override fun apply(t: Any): Any = when (kind) {
        1 -> MapBrainStateToEventsKt.mapBrainStateEvent(target as com.veltavo.adtech.core.coordinator.helpers.LambdaDispatcher, t)
        4 -> BoltPlaybackRequestAdParametersProviderImpl.invokeStringFunction(target as com.veltavo.adtech.nielsen.dcr.module.IndexedFunction1Dispatcher, t)
        // Keeps only the seventh, eighth and ninth tuple elements (f, g, h) and puts the captured
        // session in front of them; the other seven elements are dropped.
        9 -> {
            val engine = target as SyncSession
            val tuple = t as Tuple10<*, *, *, *, *, *, *, *, *, *>
            val tpd = tuple.f as Map<*, *>
            val lookalikes = tuple.g as LookalikeData
            val segments = tuple.h as Pair2<*, *>
            Tuple4(engine, tpd, lookalikes, segments)
        }
        10 -> {
            // The incoming map is changed in place and returned as the same object, and any
            // existing "client" entry is overwritten.
            val map = t as MutableMap<Any, Any>
            val b = target as ClientInfo
            map.apply { put("client", b) }
        }
        11 -> {
            t as List<*>
            val b = target as AliasSyncer

            // An empty list returns the constant sync result at once, without calling identify. A
            // non-empty list is identified against the DAO's current value, and the result is then
            // mapped by an adapter that also receives the list.
            if (t.isEmpty()) {
                Single.just<SyncResult>(SyncResult.INSTANCE)
            } else {
                MappedSingle(b.identify(b.dao.current(), t), TrackRoutingAdapter(11, t))
            }
        }
        else -> BuildOpenMeasurementEventObservableKt.mapOpenMeasurementEvent(target as com.veltavo.adtech.core.coordinator.helpers.LambdaDispatcher, t)
    }

    /**
     * This never returns normally: every call throws a MessageException whose message is the
     * captured string.
     */
    override fun create(): Any {
        val b = target as String
        throw MessageException(b)
    }

    /**
     * Kinds 3, 5 and 6 delegate to event-test helpers. Every other kind checks whether the pair's
     * first element equals the captured userId: for example, a pair ("u1", x) with userId "u1"
     * gives true.
     */
    override fun test(p0: Any?): Boolean = when(kind) {
        3 -> {
            BuildNielsenPayloadObservableKt.testBooleanResult(target as com.veltavo.adtech.nielsen.dcr.module.IndexedFunction1Dispatcher, p0)
        }
        5 -> UpNextOverlayViewModel.testBoltEvent(target as com.veltavo.adtech.sdk.bolt.BoltCallbackDispatcher, p0)
        6 -> BuildChapterEndEventsTriggeringSeekObservableKt.testChapterEndEvent(target as com.veltavo.adtech.nielsen.dcr.module.IndexedFunction1Dispatcher, p0)
        else -> {
            val b = target as UserIdAndSessionId
            (p0 as Pair2<*, *>).a == b.userId
        }
    }

    /**
     * Reads the global "device_name" setting through the context's content resolver. The raw
     * value, which may be null, is passed to sanitize before it is returned.
     */
    override fun value(): String {
        val contentResolver = (target as PersonalSettingsSignals).context.contentResolver
        return AppUtils.sanitize(Settings.Global.getString(contentResolver, "device_name"))
    }

    /**
     * The two-argument test ignores kind and always needs a VideoViewSource target.
     */
    override fun test(p0: Any?, p1: Any?): Boolean =
        BuildVideoViewObservableKt.testVideoViewEvents(target as VideoViewSource, p0, p1)

    /**
     * Returns true only when receiveContent returns null. It returns false straight away if the
     * permission request fails.
     */
    fun commitContent(inputContent: ContentInfoWrapper, flags: Int, bundle: Bundle?): Boolean {
        val view = target as ContentEditText
        var extras: Bundle? = bundle
        val sdkInt = Build.VERSION.SDK_INT
        // The IME asked for read permission on the content URI; pass its info along in the extras.
        if (sdkInt >= 25 && flags and 1 != 0) {
            // On failure the method logs the error and returns false before any clip or payload is
            // built, so the view receives nothing.
            try {
                inputContent.impl.requestPermission()
            } catch (exception: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception)
                return false
            }
            val parcelable = inputContent.impl.unwrap() as Parcelable
            // The caller's bundle is copied, not changed, so only the copy gets the extra entry; a
            // null bundle becomes a new empty one.
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val impl = inputContent.impl
        val clipData = ClipData(impl.getDescription(), ClipData.Item(impl.getContentUri()))
        val builder: ContentPayload.Builder
        // API 31 and above use the platform builder. Older versions set clip and source directly
        // on the legacy builder. Both paths use the same source value 2.
        if (sdkInt >= 31) {
            builder = ContentPayload.PlatformBuilder(clipData, 2)
        } else {
            val legacyBuilder = ContentPayload.LegacyBuilder()
            builder = legacyBuilder
            legacyBuilder.clip = clipData
            legacyBuilder.source = 2
        }
        // The link URI and the extras, with the permission entry if one was added, are set the
        // same way on either builder.
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(extras)
        return ViewSupport.receiveContent(view, builder.build()) == null
    }
}
