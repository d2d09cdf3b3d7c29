/*
 * Turns a stored object plus one incoming value into a call to one of fifteen static functions
 * across player, overlay and ad modules, picked by a kind fixed at construction. The constructor
 * only stores kind and target; invoke does the cast and the call and returns whatever the callee
 * returns. Because target is typed Object, a kind paired with the wrong target type fails with
 * ClassCastException only when invoke first runs.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import android.view.View;

import com.veltavo.adtech.adskip.AdSkipModule;
import com.veltavo.adtech.adskip.SeekOnChapterEndState;
import com.veltavo.adtech.core.modules.events.LoadedMetadata;
import com.veltavo.adtech.core.modules.events.StreamEvent;
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilder;
import com.veltavo.adtech.sdk.compat.rangesignaling.ActiveRangeSignalingModule;
import com.veltavo.adtech.sdk.defaultsdk.BuildDefaultAdTechSdkKt;
import com.veltavo.adtech.sdk.nielsen.dcr.repository.NielsenDcrPluginRepositoryImpl;
import com.veltavo.adtech.sdk.nielsen.dcr.repository.NielsenDcrRetryQueueResult;
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.DefaultPlayer;
import com.veltavo.player.cast.receiver.RemotePlayerProgressListener;
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler;
import com.veltavo.player.common.events.LifecycleEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.multiinstance.AudioFocusManager;
import com.veltavo.player.multiinstance.PlayerRegistrationEvent;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel;
import com.ralranex.player.overlay.beam.playeractivityindicator.PlayerActivityIndicatorOverlayViewModel;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlay;
import com.ralranex.player.overlay.beam.trackselection.ui.TrackSelectionOverlayView;

import java.util.List;

// Dispatches by `kind` to a static method, passing the captured target first
public final class ModuleCallbackDispatcher implements lw.l_2 {
	/**
	 * Selects the branch in invoke; values 0 to 13 each have a case, and every other value uses
	 * the default branch.
	 */
	public final int kind;
	/**
	 * Cast to a different type in each branch, so it must match the kind it was built with.
	 */
	public final Object target;

	public ModuleCallbackDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object invoke(Object arg) {
		switch (kind) {
			// In kinds 0, 11 and 12 the target is not an instance of the class whose function is
			// called; it is a separate value handed to that function.
			case 0: return BuildNielsenPayloadObservableKt.o((lw.l_2) target, (StreamEvent) arg);
			case 1: return NielsenDcrPluginRepositoryImpl.a((NielsenDcrPluginRepositoryImpl) target, (NielsenDcrRetryQueueResult) arg);
			case 2: return DefaultPlayer.f((DefaultPlayer) target, (PlaybackStateEvent) arg);
			case 3: return RemotePlayerStatusHandler.h((RemotePlayerStatusHandler) target, (RemotePlayerProgressListener.ProgressUpdate) arg);
			case 4: return ContentDiscoveryOverlayViewModel.g((ContentDiscoveryOverlayViewModel) target, (android.view.View) arg);
			case 5: return PlayerActivityIndicatorOverlayViewModel.b((PlayerActivityIndicatorOverlayViewModel) target, (PlayerUIEvent) arg);
			case 6: return PlayerControlsView.l0((PlayerControlsView) target, (Boolean) arg);
			case 7: return SkipSectionOverlay.c((SkipSectionOverlay) target, (PlayerUIEvent) arg);
			// The List is cast raw, so its element type is not checked here; a wrong element type
			// shows up only inside the callee when the elements are read.
			case 8: return TrackSelectionOverlayView.e((TrackSelectionOverlayView) target, (List) arg);
			case 9: return AdSkipModule.c((AdSkipModule) target, (SeekOnChapterEndState) arg);
			case 10: return AudioFocusManager.c((AudioFocusManager) target, (PlayerRegistrationEvent) arg);
			case 11: return ActiveRangeSignalingModule.h((tu.l_2) target, (com.veltavo.adtech.core.modules.events.LoadedMetadata) arg);
			case 12: return BuildDefaultAdTechSdkKt.a((SsaiBeaconingConfig) target, (AdTechCompatPluginCreatorBuilder) arg);
			// Kind 13 and any unlisted kind end here.
			default: return MediaMelonPlugin.h((MediaMelonPlugin) target, (LifecycleEvent) arg);
		}
	}
}
