/*
 * Routes player, DRM, ad-module, profile and device callbacks through one class: _class chooses
 * the branch in apply and test, and target holds the object each branch needs. Most mapping codes
 * forward the event and the cast target to a static helper, while the default mapping branch loads
 * a user's profile data in two chained steps. The other overrides ignore _class. They deliver
 * playback events or a DRM keys-restored call to a listener, throw a message exception, or report
 * screen brightness as a percentage.
 */
package app.adapters

import android.provider.Settings
import callbacks.Callback
import com.veltavo.adtech.common.EventHandler
import com.veltavo.adtech.core.coordinator.observables.BuildLastContentPositionWatchedObservableKt
import com.veltavo.adtech.eventstreams.module.observables.BuildBeaconEventStreamObservableKt
import com.veltavo.adtech.eventstreams.module.observables.EventMapper
import com.veltavo.adtech.nielsen.dcr.module.PayloadMapper
import com.veltavo.adtech.permutive.module.BuildPermutiveEventObservableKt
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineViewModel
import com.veltavo.adtech.sdk.brightline.viewmodel.ViewStateMapper
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPlugin
import com.veltavo.adtech.sdk.googlepal.GooglePalPlayerEventsImpl
import com.veltavo.adtech.sdk.pauseads.playerservices.PauseAdsPlayerEventsImpl
import com.veltavo.adtech.sdk.ticketstub.playerservices.TicketStubPlayerEventsImpl
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.ui.common.util.ImageUtilitiesKt
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import device.BrightnessSource
import signals.ValueProvider
import drm.DrmEventListener
import errors.MessageException
import functions.MapFunction
import functions.Predicate
import identity.UserSession
import listeners.ListenerRegistry
import mediacommon.FlagSet
import mediacommon.Playback
import profiles.ProfileRepository
import singles.FlatMappedSingle
import sources.SourceEvents
import suppliers.ValueSupplier

/**
 * Every override casts target to a different type, so an instance only works through the override
 * that matches what it was built with.
 */
class RoutingAdapter(@JvmField val _class: Int, @JvmField val target: Any?) :
    ListenerRegistry.IterationFinishedEvent, ListenerRegistry.Event, ValueSupplier, Predicate, MapFunction,
    SourceEvents.Listener, ValueProvider {
    /**
     * Wraps the flag set in Playback.Events and passes it, with a value read from target, to the
     * listener's onEvents; _class is not consulted.
     */
    override fun emitEvents(listener: Any, flags: FlagSet) {
        (listener as Playback.Listener).onEvents(
            (this.target as androidx.media3.exoplayer.d_2).f,
            Playback.Events(flags)
        )
    }

    /**
     * Codes not listed below, including 0 and the codes test uses, take the profile-loading branch
     * and need a ProfileRepository target.
     */
    override fun apply(event: Any): Any {
        return when (this._class) {
            4 -> BuildBeaconEventStreamObservableKt.mapBeaconEvent(target as EventMapper, event)
            5 -> BrightLineViewModel.mapViewState(target as ViewStateMapper, event)
            6 -> BuildComscoreEventObservableKt.mapComscoreEvent(target as PayloadMapper, event)
            7 -> LinearAdTrackingPlugin.mapTrackingEvent(this.target as EventHandler, event)
            9 -> PauseAdsPlayerEventsImpl.mapPauseEvent(this.target as EventHandler, event)
            12 -> ImageUtilitiesKt.mapImage(this.target as EventMapper, event)
            13 -> ErrorOverlayViewModel.mapError(this.target as Callback, event)
            15 -> SkipSectionOverlayViewModel.mapSkipSection(this.target as EventMapper, event)
            else -> {
                // Loads data for the session's user id, then chains two flat-map steps, the second
                // built from the same session. The returned single therefore yields only what the
                // second step produces.
                var input: ProfileRepository = (this.target as ProfileRepository)

                val session = event as UserSession
                val loaded = FlatMappedSingle(input.dataSource.load(session.userId), androidx.core.app.y_2(9))
                FlatMappedSingle(loaded, ValueAdapter(12, session))
            }
        }
    }

    /**
     * Never returns normally: each call throws a new MessageException whose message is the target
     * string.
     */
    override fun throwError(): Any {
        throw MessageException(target as String)
    }

    /**
     * Ignores _class; the target supplies the dispatcher handed to the listener's keys-restored
     * callback.
     */
    override fun `invoke`(listener: Any) {
        (listener as DrmEventListener).onDrmKeysRestored(target as DrmEventListener.Dispatcher)
    }

    /**
     * Codes 3, 8, 10, 11 and 14 pick their own filters; every other code uses the last filter, all
     * with an EventHandler target.
     */
    override fun test(event: Any): Boolean {
        return when (this._class) {
            3 -> BuildLastContentPositionWatchedObservableKt.filterPositionEvent(this.target as EventHandler, event)
            8 -> GooglePalPlayerEventsImpl.filterPalEvent(this.target as EventHandler, event)
            10 -> TicketStubPlayerEventsImpl.filterTicketStubEvent(this.target as EventHandler, event)
            11 -> ExoPlayerWrapper.filterPlayerEvent(this.target as EventHandler, event)
            14 -> MultiviewOverlayViewModel.filterMultiviewEvent(this.target as EventHandler, event)
            else -> BuildPermutiveEventObservableKt.filterPermutiveEvent(this.target as EventHandler, event)
        }
    }

    /**
     * Example: a stored 128 gives 12800 / 255 = 50 with integer division, and 255 gives 100. A
     * missing setting reads -1, giving -100 / 255 = 0.
     */
    override fun value(): Any {
        val contentResolver = (this.target as BrightnessSource).context.contentResolver
        // Screen brightness (0..255) as a percentage.
        return (Settings.System.getInt(contentResolver, "screen_brightness", -1) * 100) / 255
    }
}
