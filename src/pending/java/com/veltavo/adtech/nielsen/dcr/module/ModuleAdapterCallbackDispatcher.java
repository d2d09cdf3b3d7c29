/*
 * Pairs a captured object with each incoming argument. The constructor stores a kind and a target,
 * and invoke passes the target, cast per kind, as the first argument of one of six static
 * functions, with the incoming value second. The target is typed Object, so its type is only
 * checked when invoke runs.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import com.veltavo.adtech.core.modules.events.StreamTime;
import com.veltavo.adtech.sdk.brightline.view.BrightLineView;
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.adtech.sdk.comscore.plugin.InitialMediaState;
import com.veltavo.adtech.sdk.openmeasurement.adapter.OpenMeasurementAdapterImpl;
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel;
import com.ralranex.player.overlay.beam.trackselection.ui.adapters.AudioTrackSelectionAdapter;

import java.util.concurrent.atomic.AtomicInteger;

// Dispatches by `kind` to a static method, passing the captured target first
public final class ModuleAdapterCallbackDispatcher implements lw.l_2 {
	public final int kind;
	public final Object target;

	public ModuleAdapterCallbackDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object invoke(Object arg) {
		switch (kind) {
			case 0: return BuildNielsenPayloadObservableKt.D((NielsenSection) target, (StreamTime) arg);
			case 1: return BrightLineView.d((BrightLineView) target, (String) arg);
			case 2: return BuildComscoreEventObservableKt.Z((java.util.concurrent.atomic.AtomicInteger) target, (InitialMediaState) arg);
			case 3: return OpenMeasurementAdapterImpl.f((OpenMeasurementAdapterImpl) target, (OpenMeasurementInputEvent) arg);
			// Kind 4 passes a Boolean; a null argument still gets through the cast, because
			// casting null always succeeds in Java.
			case 4: return PlayerControlsView.R((PlayerControlsView) target, (Boolean) arg);
			// Every kind above 4, or below 0, reaches this adapter call.
			default: return AudioTrackSelectionAdapter.a((AudioTrackSelectionAdapter) target, (TrackUiModel) arg);
		}
	}
}
