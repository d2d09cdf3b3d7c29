/*
 * Two-argument callback whose only state is a selector. Each of five branches casts arg0 and arg1
 * and returns what the chosen static provider or comparison yields.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel;

import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.adtech.sdk.comscore.plugin.InitialMediaState;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.di.PlayerModulesKt;

/**
 * Two-argument callback that forwards to the handler picked by {@code selector}.
 */
public final class PlayerModulePairFunction implements lw.p_2 {
	public final int selector;

	public PlayerModulePairFunction(int selector) {
		this.selector = selector;
	}

	@Override
	public final Object invoke(Object arg0, Object arg1) {
		// Selectors 2 and 3 both take an ht.a_2 and an et.a_2 and differ only in the provider
		// called; 4 or any unlisted value reaches the cast module's scheduler provider.
		switch (this.selector) {
			case 0: return ServerSideAdOverlayViewModel.resolveAdPosition((wv.r_2) arg0, (Long) arg1);
			case 1: return BuildComscoreEventObservableKt.isSameChange((InitialMediaState) arg0, (InitialMediaState) arg1);
			case 2: return PlayerModulesKt.providePlayerTimeConversionUtil((ht.a_2) arg0, (et.a_2) arg1);
			case 3: return PlayerModulesKt.provideErrorRecoveryHandler((ht.a_2) arg0, (et.a_2) arg1);
			default: return CastModuleKt.provideSchedulerProvider((ht.a_2) arg0, (et.a_2) arg1);
		}
	}
}
