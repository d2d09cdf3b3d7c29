/*
 * Supplies a value on invoke, chosen by kind: 0 resolves the lazy overlay view of an
 * UpNextOverlayView target, and any other value finds the window manager of an
 * HdrCapabilitiesManager target.
 */
package com.ralranex.player.overlay.beam.upnext;

import com.veltavo.player.capabilities.HdrCapabilitiesManager;

import lambdas.NoArgLambda;

public final class UpNextOrHdrSupplier implements NoArgLambda {
    /**
     * kind fixes the type target must have; a mismatch throws ClassCastException when invoke runs.
     */
    public final int kind;
    public final Object target;

    public UpNextOrHdrSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return UpNextOverlayView.resolveLazyOverlayView((UpNextOverlayView) this.target);
            default:
                return HdrCapabilitiesManager.findWindowManager((HdrCapabilitiesManager) this.target);
        }
    }
}
