/*
 * Routes a single incoming value to one of nine static handlers, chosen by the selector given at
 * construction. The handlers cover the web view, playback instrumentation, overlay view models,
 * analytics adapters and the overlay coordinator. Both the captured target and the value are cast
 * to the handler's parameter types, so a selector only works with a target of the matching class
 * and a value of the expected event type. Whatever the handler returns is passed back to the
 * caller.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener.webview;

import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.kantar.module.KantarEventBuilderUK;
import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginAdapterImpl;
import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginOutputEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.exoplayer.LoadableInstrumentationHelper;
import com.veltavo.player.multiview.MultiviewMetadataResult;
import com.veltavo.player.tracks.Track;
import com.veltavo.player.ui.core.overlay.OverlayCoordinator;
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel;
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;

import lw.l_2;

import wv.r_2;

/**
 * One-argument callback that forwards to the handler picked by {@code selector}, passing the captured target.
 */
public final class WebViewValueDispatcher implements l_2 {
	/**
	 * Fixed at construction; values 0 to 7 pick a named case, and anything else, negative values
	 * included, picks the default.
	 */
	public final int selector;
	public final Object target;

	public WebViewValueDispatcher(int selector, Object target) {
		this.selector = selector;
		this.target = target;
	}

	@Override
	public final Object invoke(Object arg0) {
		// Cases 1, 2 and 7 all take a PlaybackStateEvent but differ in target; for example,
		// selector 2 with an ErrorOverlayViewModel target forwards the event to
		// updateStreamModeOnFirstFrame.
		switch (this.selector) {
			case 0: return WebViewActivity.applyToolbarTitle((WebViewActivity) this.target, (String) arg0);
			case 1: return LoadableInstrumentationHelper.handlePlaybackState((LoadableInstrumentationHelper) this.target, (PlaybackStateEvent) arg0);
			case 2: return ErrorOverlayViewModel.updateStreamModeOnFirstFrame((ErrorOverlayViewModel) this.target, (PlaybackStateEvent) arg0);
			case 3: return MultiviewOverlayViewModel.onMetadataResult((MultiviewOverlayViewModel) this.target, (MultiviewMetadataResult) arg0);
			case 4: return PlayerDebugOverlayView.bindAudioTrack((PlayerDebugOverlayView) this.target, (Track.AudioTrack) arg0);
			case 5: return UpNextOverlayViewModel.onFirstFrameAndTimeline((UpNextOverlayViewModel) this.target, (r_2) arg0);
			case 6: return ComscorePluginAdapterImpl.handleInputEvent((ComscorePluginAdapterImpl) this.target, (ComscorePluginOutputEvent) arg0);
			case 7: return OverlayCoordinator.markPlayerLoaded((OverlayCoordinator) this.target, (PlaybackStateEvent) arg0);
			default: return KantarEventBuilderUK.handleEvent((KantarEventBuilderUK) this.target, (ModuleInputEvent) arg0);
		}
	}
}
