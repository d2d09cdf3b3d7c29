/*
 * Returns a value built from the stored target, chosen by the selector: the ad overlay view's
 * entry, the ratings overlay's content, or, for any selector other than 0 and 1, what
 * PlayerModulesKt.createForStreamInfo produces from a StreamInfo target.
 */
package com.veltavo.adtech.sdk.ad.ui;

import com.veltavo.player.common.models.StreamInfo;
import com.veltavo.player.di.PlayerModulesKt;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayView;

import lw.Function0;

public final class RatingsOverlayProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideEntry((ServerSideAdOverlayView) this.target);
            case 1:
                return RatingsAndAdvisoriesOverlayView.provideContent((RatingsAndAdvisoriesOverlayView) this.target);
            default:
                return PlayerModulesKt.createForStreamInfo((StreamInfo) this.target);
        }
    }

    public RatingsOverlayProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
