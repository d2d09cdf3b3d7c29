/*
 * accept passes the value uncast, with the captured delegate, to one of twelve static handlers
 * chosen by the selector. Seven branches expect the delegate to be a ViewModelEventFunction, one a
 * ServerSideAdPositionHandler, two a DispatchingMapper and one a SwitchedMapper. Selector 3 hands
 * the delegate over without a cast. Nothing is returned, so any handler result is dropped.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel;

import com.veltavo.adtech.nielsen.dcr.module.SwitchedMapper;
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin;
import com.veltavo.player.multiview.DefaultMultiviewMetadataUpdateNotifier;
import com.veltavo.player.networkstatusmonitor.BaseNetworkStatusMonitor;
import com.veltavo.player.tracks.TrackManagerBase;
import com.veltavo.player.utils.Timer;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.TimebarViewModel;
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;

import xu.g_2;

/**
 * Consumer that forwards each value to the handler picked by {@code selector} together with the captured delegate.
 */
public final class ViewModelEventSink implements g_2 {
	public final int selector;
	/**
	 * Typed as lw.l_2 so any function can be passed, but every branch except 3 narrows it, which
	 * makes the delegate's class part of the contract for a given selector.
	 */
	public final lw.l_2 delegate;

	public ViewModelEventSink(int selector, lw.l_2 delegate) {
		this.selector = selector;
		this.delegate = delegate;
	}

	@Override
	public final void accept(Object arg0) {
		// For example, selector 4 pairs with a ViewModelEventFunction and reaches
		// Timer.forwardIntervalEvent; 11 or a negative value reaches the airing metadata error
		// handler.
		switch (this.selector) {
			case 0: ServerSideAdOverlayViewModel.handleStartPosition((ServerSideAdPositionHandler) this.delegate, arg0); break;
			case 1: ComscorePlugin.invokeDestroyConsumer((com.veltavo.adtech.eventstreams.module.observables.DispatchingMapper) this.delegate, arg0); break;
			case 2: DefaultMultiviewMetadataUpdateNotifier.consumeStateEvent((ViewModelEventFunction) this.delegate, arg0); break;
			case 3: TrackManagerBase.handleTrackUpdate(this.delegate, arg0); break;
			case 4: Timer.forwardIntervalEvent((ViewModelEventFunction) this.delegate, arg0); break;
			case 5: ContentDiscoveryOverlayViewModel.acceptUiEvent((ViewModelEventFunction) this.delegate, arg0); break;
			case 6: BasePlayerControlsViewModel.invokeProgressAction((ViewModelEventFunction) this.delegate, arg0); break;
			case 7: TimebarViewModel.acceptEmptyAdBreaksResult((ViewModelEventFunction) this.delegate, arg0); break;
			case 8: SkipSectionOverlayViewModel.handleSkipStateChange((ViewModelEventFunction) this.delegate, arg0); break;
			case 9: UpNextOverlayViewModel.acceptNextContentMetadata((SwitchedMapper) this.delegate, arg0); break;
			case 10: BaseNetworkStatusMonitor.invokeRegistrationSubscriber((ViewModelEventFunction) this.delegate, arg0); break;
			default: EPGContentMetaDataUpdater.acceptNextAiringMetadataError((com.veltavo.adtech.eventstreams.module.observables.DispatchingMapper) this.delegate, arg0); break;
		}
	}
}
