/*
 * Dispatches one incoming value by selector to eight static handlers, casting the captured target
 * and the value per branch and returning the handler's result. The default branch instead runs
 * inline on an l2_2 target and a Throwable cause. It wraps the cause in a CancellationException,
 * then, under the lock on the target's c field, writes the state held in u and either hands the
 * exception to the job in d_4 or stores it in e, before returning j0_2.a.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel;

import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.permutive.module.BuildPermutiveEventObservableKt;
import com.veltavo.adtech.sdk.openmeasurement.adapter.OpenMeasurementAdapterImpl;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.TimelineUpdatedEvent;
import com.veltavo.player.multiview.DefaultMultiviewMetadataUpdateNotifier;
import com.veltavo.player.networkstatusmonitor.ExtensionKt;
import com.veltavo.player.networkstatusmonitor.NetworkStatusMonitor;
import com.veltavo.player.utils.Timer;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayView;

import java.util.concurrent.CancellationException;

import oz.f1_2;
import oz.p1_2;

import rz.i1_2;

import compose.l2_2;

import wv.j0_2;

/**
 * One-argument callback that forwards to the handler picked by {@code selector}, passing the captured target.
 */
public final class ViewModelLifecycleFunction implements lw.l_2 {
	public final int selector;
	public final Object target;

	public ViewModelLifecycleFunction(int selector, Object target) {
		this.selector = selector;
		this.target = target;
	}

	@Override
	public final Object invoke(Object arg0) {
		// Selector 6 casts the target to tu.l_2 and 7 to NetworkStatusMonitor; 8 or any unlisted
		// value takes the inline path below.
		switch (this.selector) {
			case 0: return ServerSideAdOverlayViewModel.onPlaybackStateEvent((ServerSideAdOverlayViewModel) this.target, (PlaybackStateEvent) arg0);
			case 1: return OpenMeasurementAdapterImpl.fallbackOmidJs((OpenMeasurementAdapterImpl) this.target, (Throwable) arg0);
			case 2: return DefaultMultiviewMetadataUpdateNotifier.setUiLanguageCode((DefaultMultiviewMetadataUpdateNotifier) this.target, (String) arg0);
			case 3: return Timer.stopIfSingleUse((Timer) this.target, (Long) arg0);
			case 4: return BasePlayerControlsViewModel.forwardTimelineUpdate((BasePlayerControlsViewModel) this.target, (TimelineUpdatedEvent) arg0);
			case 5: return SkipSectionOverlayView.applyBottomMargin((SkipSectionOverlayView) this.target, (Integer) arg0);
			case 6: return BuildPermutiveEventObservableKt.openSectionWindow((tu.l_2) this.target, (ModuleInputEvent) arg0);
			case 7: return ExtensionKt.canConnectIfNetworkConnected((NetworkStatusMonitor) this.target, (Boolean) arg0);
			default: {
				// effect job finished: move the recomposer to shutting down, or straight to shut down when no job is running
				l2_2 recomposer = (l2_2) this.target;
				Throwable cause = (Throwable) arg0;
				// Created once outside the lock and used on whichever path runs: handed to the
				// job, or stored in e.
				CancellationException cancellation = f1_2.a("Recomposer effect job completed", cause);
				// Holding this lock makes the read of d_4 and the writes that follow one step with
				// respect to other code synchronizing on the same object.
				synchronized (recomposer.c) {
					p1_2 job = recomposer.d_4;
					if (job != null) {
						i1_2 state = recomposer.u;
						l2_2.d_2 shuttingDown = l2_2.d_2.ShuttingDown;
						state.h(null, shuttingDown);
						job.b(cancellation);
						recomposer.r = null;
						// The completion handler added here captures the recomposer and the
						// original cause, not the wrapped exception.
						job.u(new com.veltavo.adtech.sdk.comscore.plugin.CompletionHandlerDispatcher(2, recomposer, cause));
					} else {
						// With no job, the exception is kept in e instead of being passed on.
						recomposer.e = cancellation;
						i1_2 state = recomposer.u;
						l2_2.d_2 shutDown = l2_2.d_2.ShutDown;
						state.h(null, shutDown);
					}
				}
				return j0_2.a;
			}
		}
	}
}
