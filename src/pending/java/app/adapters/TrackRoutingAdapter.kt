/*
 * Gathers several one-method callbacks in one class: _class chooses the branch in the
 * single-argument apply, in test and in the two-argument apply, and target carries the object each
 * branch needs. The default mapping branch passes an optional value through an alias matcher and
 * returns the resulting list or an empty one. Other mapping, filtering and combining codes forward
 * to static helpers with the cast target. The remaining overrides ignore _class: a
 * timestamp-to-sample-index conversion, a track-list call, DRM keys-loaded and remote-config
 * callbacks, and a user callback.
 */
package app.adapters

import aliases.AliasMatcher
import callbacks.Callback
import com.appsflyer.internal.AFa1eSDK
import com.appsflyer.internal.AFd1bSDK
import com.appsflyer.internal.AFd1dSDK
import com.braze.BrazeUser
import com.braze.events.IValueCallback
import com.braze.ui.inappmessage.jsinterface.InAppMessageUserJavascriptInterface
import com.veltavo.adtech.adskip.BuildSetTriggerTimeCapObservableKt
import com.veltavo.adtech.common.EventCondition
import com.veltavo.adtech.core.coordinator.helpers.TimelineProviderImpl
import com.veltavo.adtech.nielsen.dcr.module.BuildNielsenPayloadObservableKt
import com.veltavo.adtech.sdk.ad.ui.AdUiMapper
import com.veltavo.adtech.sdk.openmeasurement.observables.BuildOpenMeasurementEventObservableKt
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityInteractor
import com.veltavo.player.cast.CastManagerImpl
import combiners.PairCallback
import drm.DrmEventListener
import functions.BiFunction
import functions.MapFunction
import functions.Predicate
import listeners.ListenerRegistry
import lists.EmptyItems
import mathutil.Numbers
import mediacommon.TrackGroup
import options.Option
import options.OptionMapper
import results.UnmatchedCaseException
import seeking.BinarySeeker
import seeking.StreamInfo

/**
 * target is untyped and cast differently by each override, so an instance only works through the
 * override matching its target.
 */
class TrackRoutingAdapter(@JvmField val _class: Int, @JvmField val target: Any?) :
    androidx.media3.exoplayer.trackselection.m_2.i.a_2, ListenerRegistry.Event, AFd1bSDK, Predicate, MapFunction,
    BinarySeeker.TimestampConverter, BiFunction,
    IValueCallback<Any> {

    /**
     * Example: at 44_100 samples per second, 2_000_000 us gives 88_200_000_000 / 1_000_000 =
     * 88_200. Negative times clamp to 0, and times past the end clamp to totalSamples - 1.
     */
    override fun convertTimestamp(value: Long): Long {
        var input = target as StreamInfo
        // Time in microseconds to a sample index within the stream.
        return Numbers.constrain(
            (value * input.sampleRate) / 1000000,
            0,
            input.totalSamples - 1
        )
    }

    /**
     * Codes 6 and 7 forward to helpers. Every other code takes the alias branch, which needs a
     * List target and an Option event.
     */
    override fun apply(event: Any): Any? {
        return when (this._class) {
            6 -> CastManagerImpl.mapCastEvent(target as AdUiMapper, event)
            7 -> BuildSetTriggerTimeCapObservableKt.mapTriggerTimeCap(target as EventCondition, event)
            else -> {
                val aliases = this.target as List<*>
                var option = event as Option
                // A Some is passed to the mapper, whose result must itself be an Option. A None
                // skips the mapper, and any other subtype throws UnmatchedCaseException.
                val mapper = OptionMapper(0, AliasMatcher(aliases))
                if (option is Option.Some) {
                    option = mapper.invoke(option.value) as Option
                } else if (option !is Option.None) {
                    throw UnmatchedCaseException(0)
                }
                // No match yields an empty list.
                val result: Any?
                if (option is Option.Some) {
                    result = option.value
                } else {
                    if (option !is Option.None) {
                        throw UnmatchedCaseException(0)
                    }
                    result = EmptyItems.INSTANCE
                }
                result as List<*>?
            }
        }
    }

    /**
     * Ignores _class and forwards to the static helper with target first and reason moved ahead of
     * group and tracks, so the helper's argument order differs from this method's.
     */
    override fun b(
        group: TrackGroup,
        tracks: IntArray,
        reason: Int
    ): List<*> {
        return androidx.media3.exoplayer.trackselection.m_2.b(
            this.target as androidx.media3.exoplayer.trackselection.m_2.d_2,
            reason,
            group,
            tracks
        )

    }

    /**
     * Ignores _class; the target supplies the dispatcher handed to the listener's keys-loaded
     * callback.
     */
    override fun `invoke`(listener: Any) {
        (listener as DrmEventListener).onDrmKeysLoaded(this.target as DrmEventListener.Dispatcher)
    }

    /**
     * Passes the target and the finished update result to the static helper; _class is not
     * consulted.
     */
    override fun onRemoteConfigUpdateFinished(result: AFd1dSDK) {
        AFa1eSDK.a(this.target as AFa1eSDK, result)
    }

    /**
     * The delivered user must be of the expected user type; it is handed, with the target
     * Callback, to the companion helper.
     */
    override fun onSuccess(user: Any) {
        InAppMessageUserJavascriptInterface.Companion.a(
            this.target as Callback,
            user as BrazeUser
        )
    }

    /**
     * Code 4 uses the timeline filter; every other code uses the payload filter, both with an
     * EventCondition target.
     */
    override fun test(event: Any): Boolean {
        return when (this._class) {
            4 -> TimelineProviderImpl.filterTimelineEvent(
                this.target as EventCondition,
                event
            )

            else -> return BuildNielsenPayloadObservableKt.filterNielsenEvent(
                this.target as EventCondition,
                event
            )
        }
    }

    /**
     * Code 9 combines through the viewability helper and every other code through the measurement
     * helper. Each takes a PairCallback target and the two inputs in the order given.
     */
    override fun apply(first: Any, second: Any): Any {
        return when (this._class) {
            9 -> ViewabilityInteractor.combineViewability(
                this.target as PairCallback,
                first,
                second
            )

            else -> BuildOpenMeasurementEventObservableKt.combineMeasurementEvents(
                this.target as PairCallback,
                first,
                second
            )
        }
    }
}
