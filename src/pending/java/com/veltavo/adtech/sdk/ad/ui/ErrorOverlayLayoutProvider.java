/*
 * Returns a result for a ConstraintLayout view on demand; selector 0 casts the target to
 * ServerSideAdOverlayView and calls provideResult, and any other selector casts it to
 * PlayerErrorView and calls provideContent, so a target of the wrong view class fails on invoke.
 */
package com.veltavo.adtech.sdk.ad.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;

import lw.Function0;

public final class ErrorOverlayLayoutProvider implements Function0 {
    public final int selector;
    public final ConstraintLayout target;

    public ErrorOverlayLayoutProvider(ConstraintLayout constraintLayout, int i) {
        this.selector = i;
        this.target = constraintLayout;
    }

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideResult((ServerSideAdOverlayView) this.target);
            default:
                return PlayerErrorView.provideContent((PlayerErrorView) this.target);
        }
    }
}
