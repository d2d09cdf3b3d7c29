/*
 * Produces a value on demand, with no input, from a stored target: an int fixed at construction
 * picks which static method receives the target, and that method's result is returned.
 */
package com.veltavo.mediamelon.tracker;

import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayCreator;

public final class TrackerSupplier implements lw.a_2 {
    public final int kind;

    public final Object target;

    public TrackerSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // lw.a_2
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return MediaMelonTracker.b((MediaMelonTracker) target);
            case 1:
                return RatingsAndAdvisoriesOverlayViewModel.z((RatingsAndAdvisoriesOverlayViewModel) target);
            // Any kind other than 0 or 1 lands here, so the target must then be an
            // UpNextOverlayCreator or the cast throws.
            default:
                return UpNextOverlayCreator.b((UpNextOverlayCreator) target);
        }
    }
}
