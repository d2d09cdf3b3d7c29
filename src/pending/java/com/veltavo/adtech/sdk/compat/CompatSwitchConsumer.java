/*
 * Routes each accepted value to one of ten static invokeCallback helpers, picked by the kind set
 * at construction, and passes along the stored lambda cast to the type that helper expects. One
 * class serves many call sites, so kind and the lambda's runtime type must agree; a mismatch only
 * shows up at accept time as a ClassCastException. Nothing is returned, and neither field changes
 * after construction.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.adskip.AdSkipModule;
import com.veltavo.adtech.adsparx.module.AdsparxModuleFunction;
import com.veltavo.adtech.comscore.module.ComscoreModuleFunction;
import com.veltavo.adtech.core.coordinator.observables.Function1Mapper;
import com.veltavo.adtech.nielsen.dcr.module.DcrModuleFunction;
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter;
import com.veltavo.adtech.sdk.viewability.repository.ViewabilityPluginRepositoryImpl;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler;
import com.veltavo.player.datasource.DefaultRecoverableFailureListener;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel;
import com.ralranex.player.overlay.beam.playeractivityindicator.PlayerActivityIndicatorOverlayViewModel;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;

import lw.l_2;

import xu.g_2;

public final class CompatSwitchConsumer implements g_2 {
    /**
     * Picks the target helper: 0 to 8 each have their own case, and any other value, negatives
     * included, reaches the MediaMelonPlugin branch.
     */
    public final int kind;
    /**
     * Kept as given and cast per branch: kind 1 needs a DcrModuleFunction, kind 7 a
     * Function1Mapper, kind 8 an AdsparxModuleFunction, and kinds 0, 2 to 5 and the default a
     * ComscoreModuleFunction.
     */
    public final l_2 lambda;

    public CompatSwitchConsumer(int kind, l_2 lambda) {
        this.kind = kind;
        this.lambda = lambda;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                AdTechCompatPlugin.invokeCallback((ComscoreModuleFunction) this.lambda, value);
                return;
            case 1:
                RemotePlayerStatusHandler.invokeCallback((DcrModuleFunction) this.lambda, value);
                return;
            case 2:
                DefaultRecoverableFailureListener.invokeCallback((ComscoreModuleFunction) this.lambda, value);
                return;
            case 3:
                ContentDiscoveryOverlayViewModel.invokeCallback((ComscoreModuleFunction) this.lambda, value);
                return;
            case 4:
                PlayerActivityIndicatorOverlayViewModel.invokeCallback((ComscoreModuleFunction) this.lambda, value);
                return;
            case 5:
                UpNextOverlayViewModel.invokeCallback((ComscoreModuleFunction) this.lambda, value);
                return;
            case 6:
                AdSkipModule.invokeCallback((fb.a_2) this.lambda, value);
                return;
            case 7:
                PlayerAdapter.invokeCallback((Function1Mapper) this.lambda, value);
                return;
            case 8:
                ViewabilityPluginRepositoryImpl.invokeCallback((AdsparxModuleFunction) this.lambda, value);
                return;
            // Reached for kind 9 and every value outside 0 to 8, so an unexpected kind still runs
            // a callback instead of failing.
            default:
                MediaMelonPlugin.invokeCallback((ComscoreModuleFunction) this.lambda, value);
                return;
        }
    }
}
