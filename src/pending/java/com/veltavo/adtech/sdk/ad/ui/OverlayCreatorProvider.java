/*
 * Lazily creates or fetches overlay-related objects: invoke picks one of four static methods by
 * the selector and passes the stored target to it. In the default branch the target is a
 * PlayerOverlay handed to OverlayCoordinator.createForOverlay, while branches 0 to 2 pass the view
 * or creator that declares the provider.
 */
package com.veltavo.adtech.sdk.ad.ui;

import com.veltavo.player.ui.common.overlay.PlayerOverlay;
import com.veltavo.player.ui.core.overlay.OverlayCoordinator;
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayCreator;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayView;

import lw.Function0;

public final class OverlayCreatorProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideSource((ServerSideAdOverlayView) this.target);
            case 1:
                return MultiviewOverlayCreator.provideValue((MultiviewOverlayCreator) this.target);
            case 2:
                return RatingsAndAdvisoriesOverlayView.provideValue((RatingsAndAdvisoriesOverlayView) this.target);
            default:
                return OverlayCoordinator.createForOverlay((PlayerOverlay) this.target);
        }
    }

    public OverlayCreatorProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
