/*
 * Returns a value derived from a ConstraintLayout-based view, choosing by the selector among the
 * ad overlay's provideHandle, the error view's provideElement and, for every other selector, the
 * skip-section overlay's provideValue.
 */
package com.veltavo.adtech.sdk.ad.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayView;

import lw.Function0;

public final class SkipSectionLayoutProvider implements Function0 {
    public final int selector;
    public final ConstraintLayout target;

    /**
     * The layout is the first argument and the selector the second, the reverse of most other
     * providers.
     */
    public SkipSectionLayoutProvider(ConstraintLayout constraintLayout, int i) {
        this.selector = i;
        this.target = constraintLayout;
    }

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideHandle((ServerSideAdOverlayView) this.target);
            case 1:
                return PlayerErrorView.provideElement((PlayerErrorView) this.target);
            default:
                return SkipSectionOverlayView.provideValue((SkipSectionOverlayView) this.target);
        }
    }
}
