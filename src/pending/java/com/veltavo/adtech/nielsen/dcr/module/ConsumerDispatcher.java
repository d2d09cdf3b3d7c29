/*
 * Routes each accepted value to one of three static handlers chosen by an integer fixed at
 * construction, and casts the stored target to the type that handler expects.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import com.veltavo.adtech.sdk.gemius.IndexedCallbackDispatcher;
import com.veltavo.player.utils.PlaybackQualityProvider;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel;

// Dispatches by `kind` to a static method, passing the wrapped function and the value
public final class ConsumerDispatcher implements xu.g_2 {
	public final int kind;
	public final lw.l_2 target;

	public ConsumerDispatcher(int kind, lw.l_2 target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object value) {
		switch (kind) {
			case 0: NielsenDCRModule.m((ModuleDelegatingFunction) target, value); break;
			case 1: PlaybackQualityProvider.f((IndexedCallbackDispatcher) target, value); break;
			// Any kind other than 0 or 1 lands here, so an unexpected kind is not rejected and
			// still calls this handler.
			default: PlayerDebugOverlayViewModel.f((IndexedCallbackDispatcher) target, value); break;
		}
	}
}
