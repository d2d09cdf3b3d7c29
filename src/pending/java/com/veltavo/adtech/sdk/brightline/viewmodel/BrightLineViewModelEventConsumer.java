/*
 * Bridges xu.g_2 accept calls to static helpers that take a stored l_2 target plus the accepted
 * value, choosing the helper by route number. Routes 0, 2, 3 and the fallback require the target
 * to be an instance of the function router class in this package, while route 1 passes the target
 * on without a cast.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel;

import com.veltavo.adtech.adskip.AdSkipModule;
import com.veltavo.player.cast.CastEventsCoordinator;
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlsClosedCaptionViewModel;

import lw.l_2;

import tv.milevex.videolib.psdk.mediasessionevents.MediaSessionEventCallbacks;

public final class BrightLineViewModelEventConsumer implements xu.g_2 {
    public final int routeIndex;
    public final l_2 target;

    public BrightLineViewModelEventConsumer(int routeIndex, l_2 target) {
        this.routeIndex = routeIndex;
        this.target = target;
    }

    @Override // xu.g_2
    public final void accept(Object obj) {
        switch (this.routeIndex) {
            case 0:
                BrightLineViewModel.invokeFunctionRouter((BrightLineViewModelFunctionRouter) this.target, obj);
                break;
            case 1:
                // No cast is made here, so this route accepts any l_2 target.
                CastEventsCoordinator.invokeFunction1(this.target, obj);
                break;
            case 2:
                AdSkipModule.acceptBrightlineEvent((BrightLineViewModelFunctionRouter) this.target, obj);
                break;
            case 3:
                PlayerControlsClosedCaptionViewModel.forwardAvailableTracksEvent((BrightLineViewModelFunctionRouter) this.target, obj);
                break;
            // Taken for any route number outside 0 to 3.
            default:
                MediaSessionEventCallbacks.invokeSubscriber((BrightLineViewModelFunctionRouter) this.target, obj);
                break;
        }
    }
}
