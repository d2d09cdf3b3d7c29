/*
 * Adapts many unrelated two-argument calls into one Function1 type, so a single class can stand in
 * wherever a one-argument lambda is expected. The captured target acts as the first argument and
 * the invocation argument as the second. All casts are unchecked. If the target or argument has
 * the wrong type for the selector, the call fails with ClassCastException only when invoke runs,
 * not at construction.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayView
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.AdsCounter
import com.veltavo.adtech.sdk.compat.adapter.MapPlayerAdapterEventsUseCase
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.googlepal.GooglePalMeasurementPlugin
import com.veltavo.adtech.sdk.openmeasurement.observables.selectRangeWindow
import com.veltavo.mux.plugin.MuxPlugin
import com.veltavo.player.cast.data.CastUpNextData
import com.veltavo.player.castsender.RemotePlayerEventBus
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.CdnChangedEvent
import com.veltavo.player.ui.common.ui.Size
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView
import tu.Observable2
import vy.DeferredValues.Entry.DeferredSupplier

// Routes a single-argument call to one of several functions, chosen by selector.
class LambdaDispatcher(val selector: Int, val target: Any) : Function1<Any?, Any?> {
	/**
	 * Any selector outside 0 to 10, including a negative one, falls through to selectRangeWindow.
	 */
	@Suppress("UNCHECKED_CAST") override fun invoke(p0: Any?): Any? = when (selector) {
		0 -> sortedEventsObservable(target as List<*>, p0 as Long)
		1 -> ServerSideAdOverlayView.applyAdsCounter(target as ServerSideAdOverlayView, p0 as AdsCounter)
		2 -> GooglePalMeasurementPlugin.onSessionComplete(target as GooglePalMeasurementPlugin, p0 as Throwable)
		3 -> RemotePlayerEventBus.onCastUpNextData(target as RemotePlayerEventBus, p0 as CastUpNextData)
		4 -> BasePlayerControlsViewModel.forwardCastSessionState(target as BasePlayerControlsViewModel, p0 as CastSessionStateEvent)
		5 -> PlayerDebugOverlayView.bindPlayerDimensions(target as PlayerDebugOverlayView, p0 as Size)
		6 -> UpNextOverlayView.applyUpNextMarginEnd(target as UpNextOverlayView, p0 as Int)
		7 -> PlayerAdapter.createInStreamEventsUseCase(target as MapPlayerAdapterEventsUseCase, p0 as Boolean)
		// The deferred supplier takes no argument, so p0 is ignored for this selector.
		8 -> (target as DeferredSupplier<Any?>).invoke()
		9 -> MuxPlugin.handleCdnChangedEvent(target as MuxPlugin, p0 as CdnChangedEvent)
		// An element that is the collection itself is rendered as "(this Collection)", so toString
		// never recurses into itself. A null p0 yields "null" through Kotlin's nullable toString.
		10 -> if (p0 === (target as AbstractCollection<*>)) "(this Collection)" else p0.toString()
		else -> selectRangeWindow(target as Observable2<Any?>, p0 as ActiveRangeChangeEvent)
	}
}
