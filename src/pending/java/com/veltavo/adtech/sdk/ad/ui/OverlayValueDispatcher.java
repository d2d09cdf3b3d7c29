/*
 * Adapts the one-argument callback type lw.l_2 to five static handlers. The selector fixed at
 * construction picks the handler, and both the captured target and the incoming value are cast to
 * the types that handler expects. The handler's result is returned unchanged to the caller of
 * invoke.
 */
package com.veltavo.adtech.sdk.ad.ui;

import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.cast.CastEventObserver;
import com.veltavo.player.cast.CastManagerImpl;
import com.veltavo.player.common.events.NetworkRequestEvent;
import com.veltavo.player.common.models.PlayheadData;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesMetadata;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;

/**
 * One-argument callback that forwards to the handler picked by {@code selector}, passing the captured target.
 */
public final class OverlayValueDispatcher implements lw.l_2 {
	/**
	 * Fixed for this instance's lifetime and must agree with the class of target, since a mismatch
	 * only shows up at invoke time as a ClassCastException.
	 */
	public final int selector;
	public final Object target;

	public OverlayValueDispatcher(int selector, Object target) {
		this.selector = selector;
		this.target = target;
	}

	@Override
	public final Object invoke(Object arg0) {
		// Selectors 0 to 3 map one to one; any other value, for example 4 or 9, falls to the
		// network request handler.
		switch (this.selector) {
			case 0: return ServerSideAdOverlayView.applyIconInfo((ServerSideAdOverlayView) this.target, (ServerSideAdOverlayContract.IconInfo) arg0);
			case 1: return CastManagerImpl.switchToMediaItemSubject((CastManagerImpl) this.target, (CastEventObserver.CastData) arg0);
			case 2: return PlayerDebugOverlayView.bindPlayheadData((PlayerDebugOverlayView) this.target, (PlayheadData) arg0);
			case 3: return RatingsAndAdvisoriesOverlayViewModel.onPlaybackInfoMetadataResolved((RatingsAndAdvisoriesOverlayViewModel) this.target, (RatingsAndAdvisoriesMetadata) arg0);
			default: return MuxPlugin.handleNetworkRequestEvent((MuxPlugin) this.target, (NetworkRequestEvent) arg0);
		}
	}
}
