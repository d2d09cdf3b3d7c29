/*
 * Implements the consumer interface xu.g_2 by handing each accepted value, uncast, to one of ten
 * static handlers together with the captured delegate. The selector picks the handler and also
 * decides which concrete class the delegate is cast to. Selector 0 expects a
 * NielsenMultiplexFunction, 1 a BrightLineFunction, and every other selector a
 * CastSenderFunctionDispatcher. Handler results are discarded because accept returns nothing.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel;

import com.veltavo.adtech.permutive.module.PermutiveModule;
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin;
import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.DefaultPlayer;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.events.PlayerEventBus;
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel;

import xu.g_2;

/**
 * Consumer that forwards each value to the handler picked by {@code selector} together with the captured delegate.
 */
public final class ViewModelEventConsumer implements g_2 {
	public final int selector;
	/**
	 * Declared as the general lw.l_2 but narrowed in each branch, so the object passed in must
	 * match what the selector's branch casts to.
	 */
	public final lw.l_2 delegate;

	public ViewModelEventConsumer(int selector, lw.l_2 delegate) {
		this.selector = selector;
		this.delegate = delegate;
	}

	@Override
	public final void accept(Object arg0) {
		// For example, selector 5 sends the value to
		// PlayerDebugOverlayViewModel.acceptPlaybackProgress, while 9, 10 or -1 all reach the
		// player size handler in the default branch.
		switch (this.selector) {
			case 0: ServerSideAdOverlayViewModel.acceptNielsenEvent((com.veltavo.adtech.nielsen.dcr.repository.NielsenMultiplexFunction) this.delegate, arg0); break;
			case 1: DefaultPlayer.forwardReloadCallback((com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineFunction) this.delegate, arg0); break;
			case 2: RemotePlayerEventBus.acceptCastSkipData((com.veltavo.player.castsender.CastSenderFunctionDispatcher) this.delegate, arg0); break;
			case 3: PlayerEventBus.invokeSelectedTextTrackSubscriber((com.veltavo.player.castsender.CastSenderFunctionDispatcher) this.delegate, arg0); break;
			case 4: ErrorOverlayViewModel.acceptStreamModeCallback((com.veltavo.player.castsender.CastSenderFunctionDispatcher) this.delegate, arg0); break;
			case 5: PlayerDebugOverlayViewModel.acceptPlaybackProgress((com.veltavo.player.castsender.CastSenderFunctionDispatcher) this.delegate, arg0); break;
			case 6: TrackSelectionOverlayViewModel.invokeSelectedAudioTrackConsumer((com.veltavo.player.castsender.CastSenderFunctionDispatcher) this.delegate, arg0); break;
			case 7: PermutiveModule.invokeConsumer((com.veltavo.player.castsender.CastSenderFunctionDispatcher) this.delegate, arg0); break;
			case 8: ViewabilityPlugin.acceptPlayerExit((com.veltavo.player.castsender.CastSenderFunctionDispatcher) this.delegate, arg0); break;
			default: MuxPlugin.forwardPlayerSizeChangedEvent((com.veltavo.player.castsender.CastSenderFunctionDispatcher) this.delegate, arg0); break;
		}
	}
}
