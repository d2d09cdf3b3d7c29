/*
 * Converts one incoming value to a result by handing it to one of five static functions chosen by
 * kind; nothing besides the kind is captured.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin;
import com.veltavo.adtech.sdk.compat.PlaybackInfoTimelines;
import com.veltavo.adtech.sdk.openmeasurement.observables.BuildOpenMeasurementEventObservableKt;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.common.events.TimelineUpdatedEvent;
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel;
import com.ralranex.player.overlay.beam.multiview.feedbox.FeedBoxData;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

// Dispatches to static bridge via switch
public final class ModuleMapDispatcher implements lw.l_2 {
	public final int kind;

	public ModuleMapDispatcher(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object invoke(Object arg) {
		// A kind above 3 or below 0 takes the default branch; kind 7, for example, calls the
		// PlayerUIEvent function, so arg must then be a PlayerUIEvent.
		switch (kind) {
			case 0: return BuildNielsenPayloadObservableKt.g((ModuleInputEvent) arg);
			case 1: return AdTechCompatPlugin.b((PlaybackInfoTimelines) arg);
			case 2: return MultiviewOverlayViewModel.n((FeedBoxData) arg);
			case 3: return ProgressReportingPlugin.o((TimelineUpdatedEvent) arg);
			default: return BuildOpenMeasurementEventObservableKt.p((PlayerUIEvent) arg);
		}
	}
}
