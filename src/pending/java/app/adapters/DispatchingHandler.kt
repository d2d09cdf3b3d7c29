/*
 * Bundles many unrelated callbacks into one class: _class picks the branch in apply and test, and
 * target holds the object each branch works on, cast to the type that branch needs. Most mapping
 * and filtering branches forward the event and the cast target to a static helper. A few do their
 * own work: a lookup subscribed on the IO scheduler, a pairing of a string with a map, and a
 * usage-processing chain. The remaining overrides ignore _class. They queue and emit encoded cue
 * samples, answer a recent-items browse request, clamp and convert a colour value, apply changed
 * audio capabilities on the playback thread, and report screen rotation.
 */
package app.adapters

import android.os.Looper
import android.os.SystemClock
import android.view.WindowManager
import audio.AudioCapabilities
import audio.AudioOutput
import audio.CapabilitiesReceiver
import colorspace.RgbSpace
import colorspace.TransferFunction
import com.veltavo.adtech.adsparx.module.AdSparxMapper
import com.veltavo.adtech.adsparx.module.AdSparxModule
import com.veltavo.adtech.comscore.module.BuildComscoreEventObservableKt
import com.veltavo.adtech.comscore.module.ModuleEventMapper
import com.veltavo.adtech.core.coordinator.observables.BuildCoordinatorBrainKt
import com.veltavo.adtech.core.coordinator.observables.CoordinatorFunction
import com.veltavo.adtech.core.modules.events.ModuleInputEventObservableExtKt
import com.veltavo.adtech.eventstreams.module.observables.BuildPassThroughEventStreamObservableKt
import com.veltavo.adtech.sdk.compat.readysignaling.ReadySignalingModule
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.cast.CastEventObserverImpl
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlay
import deferreds.DeferredFromSingle
import deferreds.DeferredIgnoringValue
import deferreds.ErrorCompletingTask
import deferreds.PeekTask
import device.RotationSource
import signals.ValueProvider
import functions.MapFunction
import functions.Predicate
import futures.FutureUtil
import immutables.ArrayFixedList
import immutables.EmptyFixedMap
import immutables.FixedList
import listeners.Consumer
import lookup.LookupCallable
import lookup.LookupService
import mediacommon.ItemMetadata
import mediacommon.MediaItem
import noops.NoOps
import ranges.RangeUtil
import results.ValuePair
import schedulers.SchedulerPool
import session.BrowseParams
import session.BrowseResult
import session.Controllers
import session.LibrarySessionImpl
import session.SessionHost
import session.SessionImpl
import session.SessionTaskAdapter
import singles.CallableSingle
import singles.MappedSingle
import subtitles.CueBatch
import subtitles.CueEncoder
import subtitles.CueSampleQueue
import thirdparty.UsageAction
import thirdparty.UsageCallable
import thirdparty.UsageMapper
import thirdparty.UsageProcessor
import usage.ThirdPartyUsage
import java.util.Collections

/**
 * target is untyped and each override casts it to a different class, so an instance only works
 * through the override that matches the object it was given; a mismatch fails with
 * ClassCastException at call time.
 */
class DispatchingHandler(@JvmField val _class: Int, @JvmField val target: Any?) :
    SessionHost.MediaItemResolver, MapFunction, CapabilitiesReceiver.Listener, Predicate, Consumer, TransferFunction,
    ValueProvider {
    /**
     * Encodes one cue batch into a sample and appends it to the queue's sample list before
     * deciding whether to emit it. Every batch therefore stays in the list, even when it is not
     * output.
     */
    override fun accept(value: Any) {
        val viewabilityMeasurementImpl = target as CueSampleQueue

        value as CueBatch

        val startTimeUs = value.startTimeUs
        // The encoding covers the batch's duration and cues; the start time is kept beside it in
        // the sample rather than encoded.
        val measurement = CueEncoder.encode(value.durationUs, value.cues)
        val frame = CueSampleQueue.Sample(startTimeUs, measurement)

        var frames = viewabilityMeasurementImpl.samples
        frames.add(frame)
        // Example: with outputStartTimeUs at 5_000_000, a batch at 4_000_000 is only queued, while
        // one at 6_000_000 is also output. When outputStartTimeUs is -9223372036854775807, every
        // batch is output.
        var finishMeasurementThresholdMillis = viewabilityMeasurementImpl.outputStartTimeUs

        // Samples starting before a set output start time are only queued.
        if (!((finishMeasurementThresholdMillis != -9223372036854775807L) && (value.startTimeUs < finishMeasurementThresholdMillis))) {
            viewabilityMeasurementImpl.output(frame)
        }
    }

    override fun apply(event: Any): Any {
        // Any code not listed below, including 0, takes the final branch and therefore needs a
        // CoordinatorFunction target.
        return when (this._class) {
            // Wraps the lookup in a single set to subscribe on the IO pool; the event must be a
            // String.
            2 -> CallableSingle(LookupCallable(target as LookupService, event as String))
                .subscribeOn(SchedulerPool.IO)
            // Codes 4, 5, 7, 8, 9 and 11 pass the event unchanged, with the cast target, to a
            // module's static mapper and return its result as is.
            4 -> AdSparxModule.mapAdSparxEvent(target as AdSparxMapper, event)
            5 -> BuildComscoreEventObservableKt.mapComscoreModuleEvent(target as ModuleEventMapper, event)
            7 -> ModuleInputEventObservableExtKt.mapModuleInput(target as ModuleEventMapper, event)
            8 -> BuildPassThroughEventStreamObservableKt.mapPassThroughEvent(target as ModuleEventMapper, event)
            9 -> SSAIBeaconingPlugin.mapBeaconingEvent(target as CoordinatorFunction, event)
            11 -> CastEventObserverImpl.mapCastObserverEvent(target as CoordinatorFunction, event)
            // Pairs the target string with the event, which must be a Map.
            12 -> ValuePair(target as String, event as Map<*, *>)
            14 -> {
                // Processes one usage item in a fixed order. The callable's result is mapped,
                // reduced to a value-ignoring deferred and switched to the processor runner's
                // scheduler, then followed by the UsageMapper step. The peek hooks attach
                // UsageAction, and a runner-wrapped step for the same item runs after the rest.
                val bannerViewModel = target as UsageProcessor
                val inAppBanner = event as ThirdPartyUsage

                // Errors of the whole chain are swallowed.
                ErrorCompletingTask(
                    PeekTask(
                        DeferredIgnoringValue(
                            DeferredFromSingle(
                                MappedSingle(
                                    CallableSingle(
                                        UsageCallable(
                                            inAppBanner
                                        )
                                    ),
                                    SessionTaskAdapter(
                                        9,
                                        bannerViewModel
                                    )
                                )
                            )
                            .observeOn(bannerViewModel.runner.scheduler())
                        ).flatMapTask(
                            UsageMapper(
                                bannerViewModel, inAppBanner
                            )
                        ), NoOps.CONSUMER, UsageAction(bannerViewModel, inAppBanner), NoOps.ACTION, NoOps.ACTION
                    ).andThen(
                        bannerViewModel.runner.wrap(
                            false,
                            com.permutive.android.rhinoengine.j_2(1, inAppBanner)
                        )
                    )
                )
            }
            else -> ReadySignalingModule.mapReadySignal(target as CoordinatorFunction, event)
        }
    }

    /**
     * Only a recent request from a known controller is answered here, and only when the host has a
     * resumption callback; without one the future carries error code -6. Every other request is
     * rejected on the library session, and the call then ends by throwing instead of returning.
     */
    override fun resolveMediaItem(
        timeline: SessionImpl,
        mediaItemInfo: Controllers.Info,
        mediaItemIndex: Int
    ): Any {
        // Null params lead straight to rejection; the session must be a LibrarySessionImpl or the
        // cast throws.
        val targetCast = target as BrowseParams?
        val castTimeline: SessionImpl = timeline as LibrarySessionImpl
        // Recent requests get the browsable recent root item.
        if ((targetCast != null) && targetCast.recent && SessionImpl.isKnownController(mediaItemInfo)) {
            return if (castTimeline.host.resumptionCallback != null) {
                val mediaItem = MediaItem.Clipping.Builder()
                val contentUri = EmptyFixedMap.INSTANCE
                var adSupport = FixedList.EMPTY_ITERATOR
                var adsConfiguration = ArrayFixedList.EMPTY
                var placeholderSelectableTracks = Collections.emptyList<Any>()
                var liveConfiguration = MediaItem.LiveSettings.Builder()
                var tracksOverride = MediaItem.RequestInfo.EMPTY
                val playerFactoryParameters = ItemMetadata.Builder()

                // The recent root is flagged browsable and not playable.
                playerFactoryParameters.isBrowsable = true
                playerFactoryParameters.isPlayable = false

                val recentRoot = MediaItem(
                    "androidx.media3.session.recent.root",
                    MediaItem.ClippingProperties(mediaItem),
                    null,
                    MediaItem.LiveSettings(liveConfiguration),
                    ItemMetadata(playerFactoryParameters),
                    tracksOverride
                )
                BrowseResult.checkItem(recentRoot)
                // The future is already complete, stamped with elapsedRealtime at call time, and
                // carries the caller's params and the root item.
                return FutureUtil.immediate(
                    BrowseResult(
                        0,
                        SystemClock.elapsedRealtime(),
                        targetCast,
                        null,
                        recentRoot,
                        2
                    )
                )
            } else {
                FutureUtil.immediate(BrowseResult.ofError(-6))
            }
        } else {
            castTimeline.rejectRequest(mediaItemInfo)
            throw NullPointerException()
        }
    }

    /**
     * Clamps first, then applies the transfer. Example: with a range of 0.0 to 1.0, an input of
     * 1.3 becomes 1.0 and -0.2 becomes 0.0 before scaling.
     */
    override fun scaleValue(value: Double): Double {
        var input = target as RgbSpace
        return input.transfer.scaleValue(RangeUtil.coerceIn(value, input.minValue, input.maxValue))
    }

    /**
     * Must run on the output's playback looper. Any other thread, including one with no looper,
     * gets an IllegalStateException naming both threads.
     */
    override fun onAudioCapabilitiesChanged(newCapabilities: AudioCapabilities) {
        val audioTrackRenderer: AudioOutput = this.target as AudioOutput
        val myLooper = Looper.myLooper()

        if (audioTrackRenderer.playbackLooper === myLooper) {
            val capabilities = audioTrackRenderer.capabilities

            // A null previous value is never replaced here, and an equal value is ignored, so the
            // listener hears only real changes to capabilities already stored.
            if ((capabilities != null) && (newCapabilities.equals(capabilities) == false)) {
                audioTrackRenderer.capabilities = newCapabilities
                // The notification is skipped silently when either reference in the chain is null.
                audioTrackRenderer.listener?.`this$0`?.onRendererCapabilitiesChanged()
            }

            return
        }

        // A missing looper or thread is printed as "null" in the message rather than failing.
        val playbackThreadName = audioTrackRenderer.playbackLooper?.thread?.name ?: "null"
        val thread = myLooper?.thread
        val currentThreadName = thread?.name ?: "null"

        val sb = StringBuilder("Current looper (")
        sb.append(currentThreadName)
        sb.append(") is not the playback looper (")
        sb.append(playbackThreadName)
        sb.append(")")

        throw IllegalStateException(sb.toString())
    }

    /**
     * Codes 6 and 10 pick their own filters; every other code uses the skip-section filter, all
     * with a CoordinatorFunction target.
     */
    override fun test(event: Any): Boolean {
        return when (this._class) {
            6 -> BuildCoordinatorBrainKt.filterCoordinatorEvent(this.target as CoordinatorFunction, event)
            10 -> DefaultPlayer.filterDefaultPlayerEvent(this.target as CoordinatorFunction, event)
            else -> SkipSectionOverlay.filterSkipSection(this.target as CoordinatorFunction, event)
        }
    }

    /**
     * Reads the default display's current rotation through the window service. The rotation values
     * 0 to 3 map to fixed short codes, and any other value maps to "Un".
     */
    override fun value(): Any {
        val window =
            (this.target as RotationSource).context.getSystemService("window") as WindowManager
        val display = window.defaultDisplay

        return when (display.rotation) {
            0 -> "P"
            1 -> "LL"
            2 -> "PU"
            3 -> "LR"
            else -> "Un"
        }
    }
}
