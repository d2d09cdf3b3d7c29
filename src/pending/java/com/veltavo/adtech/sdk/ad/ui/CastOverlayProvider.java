/*
 * Wraps four different zero-argument providers behind one Function0: invoke switches on the
 * selector and hands the stored target to the matching static method. For selector 1 the target is
 * itself a Function0, which CastSenderController.invokeProvider receives unchanged.
 */
package com.veltavo.adtech.sdk.ad.ui;

import com.veltavo.player.castsender.CastSenderController;
import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayView;

import lw.Function0;

public final class CastOverlayProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideItem((ServerSideAdOverlayView) this.target);
            case 1:
                return CastSenderController.invokeProvider((Function0) this.target);
            case 2:
                return PlayerErrorView.provideHandle((PlayerErrorView) this.target);
            // Any selector other than 0 to 2 ends here.
            default:
                return SkipSectionOverlayView.provideState((SkipSectionOverlayView) this.target);
        }
    }

    public CastOverlayProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
