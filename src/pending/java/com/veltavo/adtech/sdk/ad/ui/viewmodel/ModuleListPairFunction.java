/*
 * Implements the two-argument callback lw.p_2 with no state beyond the selector. Each branch casts
 * both arguments and delegates to a static factory or reducer, except selector 4, which maps a
 * list inline.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel;

import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.adtech.sdk.comscore.plugin.InitialMediaState;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.di.PlayerModulesKt;

import g0.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import p1.h;

/**
 * Two-argument callback that forwards to the handler picked by {@code selector}.
 */
public final class ModuleListPairFunction implements lw.p_2 {
	public final int selector;

	public ModuleListPairFunction(int selector) {
		this.selector = selector;
	}

	@Override
	public final Object invoke(Object arg0, Object arg1) {
		// Arguments keep their order in every branch, so arg0 is always the chosen handler's first
		// parameter; with selector 0 both must be Long values.
		switch (this.selector) {
			case 0: return ServerSideAdOverlayViewModel.computeAdDuration((Long) arg0, (Long) arg1);
			case 1: return BuildComscoreEventObservableKt.reduceMediaChange((InitialMediaState) arg0, (wv.r_2) arg1);
			case 2: return PlayerModulesKt.createDefaultPlayerTimeConverter((ht.a_2) arg0, (et.a_2) arg1);
			case 3: return PlayerModulesKt.createGeneralReloadRecoveryUseCase((ht.a_2) arg0, (et.a_2) arg1);
			case 4: {
				// maps every list element through h.a with the shared context
				f_2 context = (f_2) arg0;
				List items = (List) arg1;
				// Capacity matches the input, so the results list does not grow while filling; an
				// empty input yields an empty list.
				ArrayList results = new ArrayList<>(items.size());
				int size = ((Collection) items).size();
				for (int i = 0; i < size; i++) {
					// Output keeps input order, and each element must be a p1.a_2.a_3 or the cast
					// fails partway through the loop.
					results.add(h.a((p1.a_2.a_3) items.get(i), h.b_4, context));
				}
				return results;
			}
			default: return CastModuleKt.provideCastReceiverCustomMessageHandler((ht.a_2) arg0, (et.a_2) arg1);
		}
	}
}
