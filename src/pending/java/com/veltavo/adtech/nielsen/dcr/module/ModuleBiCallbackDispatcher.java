/*
 * Captures two objects and, on each two-argument invoke, forwards both captured objects ahead of
 * the two incoming arguments to one of two static functions chosen by kind.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.core.modules.events.LoadedMetadata;
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata;

// Dispatches by `kind` to a static method, passing the captured target and extra first
public final class ModuleBiCallbackDispatcher implements lw.p_2 {
	public final int kind;
	public final Object target;
	public final Object extra;

	public ModuleBiCallbackDispatcher(int kind, Object target, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final Object invoke(Object arg0, Object arg1) {
		switch (kind) {
			case 0: return BuildNielsenPayloadObservableKt.a((lw.l_2) target, (NielsenPayloadFactory) extra, (Playback.Position) arg0, (NielsenProgramMetadata) arg1);
			// Only kind 0 takes the branch above; every other kind, however large, forwards here
			// with the target cast to NielsenDCRModule.
			default: return NielsenDCRModule.l((NielsenDCRModule) target, (LoadedMetadata) extra, (NielsenPayloadObserverData) arg0, (wv.r_2) arg1);
		}
	}
}
