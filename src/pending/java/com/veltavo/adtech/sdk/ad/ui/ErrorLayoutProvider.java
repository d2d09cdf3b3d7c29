/*
 * Returns a value for a ConstraintLayout view: selector 0 asks
 * ServerSideAdOverlayView.provideValue and every other selector asks PlayerErrorView.provideValue,
 * so the target's runtime type must match.
 */
package com.veltavo.adtech.sdk.ad.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;

import lw.Function0;

public final class ErrorLayoutProvider implements Function0 {
    public final int selector;
    public final ConstraintLayout target;

    /**
     * The layout comes before the selector here.
     */
    public ErrorLayoutProvider(ConstraintLayout constraintLayout, int i) {
        this.selector = i;
        this.target = constraintLayout;
    }

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideValue((ServerSideAdOverlayView) this.target);
            default:
                return PlayerErrorView.provideValue((PlayerErrorView) this.target);
        }
    }
}
