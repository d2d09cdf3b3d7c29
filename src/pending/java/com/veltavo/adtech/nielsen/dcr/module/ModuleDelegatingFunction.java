/*
 * Holds a kind, a target and an extra value. On each invoke it passes target, extra and the
 * incoming argument, each cast for the chosen kind, to one of four static functions and returns
 * that function's result. An instance can be invoked repeatedly, and because target and extra are
 * final, every call sees the pair fixed at construction.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.common.models.StreamInfo;
import com.veltavo.player.mediasession.MediaSessionWrapper;
import com.ralranex.player.overlay.beam.playercontrols.MediaMetadataContract;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater;

// Dispatches by `kind` to a static method, passing the captured target and extra first
public final class ModuleDelegatingFunction implements lw.l_2 {
	public final int kind;
	public final Object target;
	public final Object extra;

	public ModuleDelegatingFunction(int kind, Object target, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final Object invoke(Object arg) {
		switch (kind) {
			case 0: return NielsenDCRModule.f((NielsenRepository) target, (NielsenDCRModule) extra, (NielsenDCRModule.NielsenDCRModuleEvent) arg);
			case 1: return MediaSessionWrapper.a((MediaSessionWrapper) target, (StreamInfo) extra, (Boolean) arg);
			case 2: return PlayerControlsView.v((PlayerControlsView) target, (MediaMetadataContract.DataBindings) extra, (String) arg);
			// Kinds 3 and above, and negative kinds, reach this updater call.
			default: return EPGContentMetaDataUpdater.f((EPGContentMetaDataUpdater) target, (ContentMetadata) extra, (PlaybackProgressEvent) arg);
		}
	}
}
