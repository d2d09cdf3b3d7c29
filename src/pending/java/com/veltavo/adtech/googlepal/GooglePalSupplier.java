/*
 * Supplies a value on demand with no argument, choosing among four lookups by kind. Three kinds
 * call a static helper on the stored target. The remaining case reads a value through the target's
 * fields and casts it before returning.
 */
package com.veltavo.adtech.googlepal;

import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;
import com.ralranex.player.overlay.beam.playeractivityindicator.PlayerActivityIndicatorOverlayView;

import net.oblafen.n_2;

import kotlin.jvm.functions.Function0;

public final class GooglePalSupplier implements Function0 {
    public final int kind;
    /**
     * Its expected runtime type follows kind. A mismatch surfaces as ClassCastException only when
     * invoke runs.
     */
    public final Object target;

    public GooglePalSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GooglePalBootstrapperKt$bootstrapGooglePal$1$1.nonceInteractorOf$lambda$1((GooglePalBootstrapperKt$bootstrapGooglePal$1$1) this.target);
            case 1:
                return PlayerErrorView.findPlaySessionIdTitleText((PlayerErrorView) this.target);
            case 2:
                return PlayerActivityIndicatorOverlayView.findActivityIndicatorLoadingProgressbar((PlayerActivityIndicatorOverlayView) this.target);
            default:
                // Handles kind 3 and any other unlisted kind. The value from getValue is cast to
                // a_2, so a value of a different type fails here rather than at the caller.
                return (l7.a_2) ((n_2) this.target).a.e.getValue();
        }
    }
}
