/*
 * Returns a value computed from the stored target by one of six branches picked by the selector;
 * five delegate to a static method, while the default case calls p() on the target and returns
 * null.
 */
package com.veltavo.adtech.sdk;

import com.veltavo.adtech.adsparx.repository.AdSparxRepositoryImpl;
import com.veltavo.adtech.common.network.ApiFactory;
import com.veltavo.adtech.sdk.kantar.plugin.KantarAttributeBuilderUK;
import com.veltavo.player.utils.connectivity.ConnectivityCallback;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;

import lw.Function0;

import compose.o_2;

public final class SdkValueProvider implements Function0 {
    public final int selector;
    public final Object target;

    public SdkValueProvider(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return AdTechSdkBuilderImpl.AdTechSdkBuilderDependenciesImpl.provideState((AdTechSdkBuilderImpl.AdTechSdkBuilderDependenciesImpl) this.target);
            case 1:
                return KantarAttributeBuilderUK.provideAttributes((KantarAttributeBuilderUK) this.target);
            case 2:
                return UpNextOverlayView.provideValue((UpNextOverlayView) this.target);
            case 3:
                // The target here is the ApiFactory itself, not a repository instance.
                return AdSparxRepositoryImpl.createApi((ApiFactory) this.target);
            case 4:
                return ConnectivityCallback.provideState((ConnectivityCallback) this.target);
            // Covers selector 5 and anything outside 0 to 4; invoke always returns null from this
            // branch.
            default:
                ((o_2) this.target).p();
                return null;
        }
    }
}
