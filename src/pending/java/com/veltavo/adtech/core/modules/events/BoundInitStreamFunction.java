/*
 * Holds two captured values and forwards a one-argument invoke, with those values placed before
 * the argument, to one of two static handlers chosen by id. Id 0 combines the captured observable
 * and function with loaded init stream data; any other id passes a Boolean to the ad overlay
 * handler along with its view and view model.
 */
package com.veltavo.adtech.core.modules.events;

import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract;
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayView;

import lw.l_2;
import lw.p_2;

public final class BoundInitStreamFunction implements l_2 {
    // Selects which of the shared function bodies this instance runs.
    public final int id;
    public final Object first;
    public final Object second;

    public BoundInitStreamFunction(int i, Object first, Object second) {
        this.id = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return ModuleInputEventObservableExtKt.combineWithInitStreamData((reactive.Observable2) this.first, (p_2) this.second, (LoadedInitStreamData) obj);
            default:
                return ServerSideAdOverlayView.onViewModelStateChanged((ServerSideAdOverlayView) this.first, (ServerSideAdOverlayContract.ViewModel) this.second, (Boolean) obj);
        }
    }
}
