/*
 * Routes one incoming value to one of ten static handlers, picked by the selector fixed at
 * construction. The handlers cover ad overlay, multiview, timer, timeline building, player
 * controls, skip section and network status code. The captured source and the value are both cast
 * to that handler's parameter types, and the handler's result is returned. Seven branches of
 * ViewModelEventSink cast their delegate to this class, so an instance built here is what those
 * consumer branches receive.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel;

import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.common.events.RangeChangeEvent;
import com.veltavo.player.common.models.timeline.RangeBuilder;
import com.veltavo.player.multiinstance.PlayerRegistrationEvent;
import com.veltavo.player.multiview.DefaultMultiviewMetadataUpdateNotifier;
import com.veltavo.player.networkstatusmonitor.BaseNetworkStatusMonitor;
import com.veltavo.player.utils.Timer;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdBreak;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinebuilder.SsaiInfoTimelineBuilder;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.TimebarViewModel;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayView;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;
import com.ralranex.player.overlay.beam.skipsection.model.SkipSectionUiModel;

import java.util.List;

import wv.j0_2;

/**
 * One-argument callback that forwards to the handler picked by {@code selector}, passing the captured source.
 */
public final class ViewModelEventFunction implements lw.l_2 {
	public final int selector;
	/**
	 * Held for the object's lifetime; for selector 3 it is an AdSparxAdBreak rather than a view
	 * model, and the incoming value is a RangeBuilder.AdBreakBuilder.
	 */
	public final Object source;

	public ViewModelEventFunction(int selector, Object source) {
		this.selector = selector;
		this.source = source;
	}

	@Override
	public final Object invoke(Object arg0) {
		// Selectors 0 to 8 each name one handler; for example, 2 with a Timer source passes a Long
		// to recordLastIndex, while 9 or any unlisted value goes to the network status monitor's
		// registration handler.
		switch (this.selector) {
			case 0: return ServerSideAdOverlayViewModel.handleActiveRange((ServerSideAdOverlayViewModel) this.source, (RangeChangeEvent.ActiveRangeChangeEvent) arg0);
			case 1: return DefaultMultiviewMetadataUpdateNotifier.resetFromPlaybackState((DefaultMultiviewMetadataUpdateNotifier) this.source, (PlaybackStateEvent) arg0);
			case 2: return Timer.recordLastIndex((Timer) this.source, (Long) arg0);
			case 3: return SsaiInfoTimelineBuilder.buildLinearAdBreak((AdSparxAdBreak) this.source, (RangeBuilder.AdBreakBuilder) arg0);
			case 4: return ContentDiscoveryOverlayViewModel.handleUiEvent((ContentDiscoveryOverlayViewModel) this.source, (PlayerUIEvent) arg0);
			case 5: return BasePlayerControlsViewModel.forwardAfterPlayheadUpdate((BasePlayerControlsViewModel) this.source, (j0_2) arg0);
			case 6: return TimebarViewModel.handleEmptyAdBreakStarts((TimebarViewModel) this.source, (List) arg0);
			case 7: return SkipSectionOverlayView.updateSkipSectionUi((SkipSectionOverlayView) this.source, (SkipSectionUiModel) arg0);
			case 8: return SkipSectionOverlayViewModel.hideSkipOnSeekStart((SkipSectionOverlayViewModel) this.source, (PlaybackStateEvent) arg0);
			default: return BaseNetworkStatusMonitor.onPlayerRegistrationEvent((BaseNetworkStatusMonitor) this.source, (PlayerRegistrationEvent) arg0);
		}
	}
}
