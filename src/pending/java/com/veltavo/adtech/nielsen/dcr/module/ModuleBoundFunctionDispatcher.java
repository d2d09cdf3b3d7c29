/*
 * Fixes two values when built and supplies them, cast by kind, ahead of the single incoming
 * argument to one of two static functions, so a three-argument call can be made with one argument.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata;
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityInteractor;
import com.veltavo.player.common.models.timeline.LinearAdRange;

// Dispatches by `kind` to a static method, passing the captured target and extra first
public final class ModuleBoundFunctionDispatcher implements lw.l_2 {
	public final int kind;
	public final Object target;
	public final Object extra;

	public ModuleBoundFunctionDispatcher(int kind, Object target, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final Object invoke(Object arg) {
		switch (kind) {
			case 0: return BuildNielsenPayloadObservableKt.v((NielsenPayloadFactory) target, (Playback.Position) extra, (NielsenProgramMetadata) arg);
			// Any kind except 0 ends here, so the target must then be a ViewabilityInteractor and
			// extra a LinearAdRange.
			default: return ViewabilityInteractor.c((ViewabilityInteractor) target, (LinearAdRange) extra, (wv.r_2) arg);
		}
	}
}
