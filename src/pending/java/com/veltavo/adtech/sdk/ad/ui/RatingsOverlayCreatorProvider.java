/*
 * Produces a value from one of three overlay classes, picked by the selector fixed at
 * construction: provideHolder on the ad overlay view, provideState on the multiview creator, or
 * provideState on the ratings overlay for any other selector.
 */
package com.veltavo.adtech.sdk.ad.ui;

import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayCreator;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayView;

import lw.Function0;

public final class RatingsOverlayCreatorProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideHolder((ServerSideAdOverlayView) this.target);
            case 1:
                return MultiviewOverlayCreator.provideState((MultiviewOverlayCreator) this.target);
            // Negative selectors also land here.
            default:
                return RatingsAndAdvisoriesOverlayView.provideState((RatingsAndAdvisoriesOverlayView) this.target);
        }
    }

    public RatingsOverlayCreatorProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
