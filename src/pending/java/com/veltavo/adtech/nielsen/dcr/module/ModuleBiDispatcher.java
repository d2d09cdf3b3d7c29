/*
 * Maps two incoming arguments to one of four static functions chosen by a kind fixed at
 * construction, with no captured state, and returns the callee's result.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.mux.di.MuxModuleKt;
import com.veltavo.player.di.PlayerModulesKt;

import wv.x;

// Dispatches to static bridge via switch
public final class ModuleBiDispatcher implements lw.p_2 {
	public final int kind;

	public ModuleBiDispatcher(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object invoke(Object arg0, Object arg1) {
		switch (kind) {
			case 0: return BuildNielsenPayloadObservableKt.k((x) arg0, (ModuleInputEvent) arg1);
			case 1: return PlayerModulesKt.M((ht.a_2) arg0, (et.a_2) arg1);
			case 2: return PlayerModulesKt.R0((ht.a_2) arg0, (et.a_2) arg1);
			// Kinds 1, 2 and this default branch take the same two argument types but call
			// different functions.
			default: return MuxModuleKt.i((ht.a_2) arg0, (et.a_2) arg1);
		}
	}
}
