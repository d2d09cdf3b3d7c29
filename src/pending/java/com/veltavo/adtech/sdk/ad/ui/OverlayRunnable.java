package com.veltavo.adtech.sdk.ad.ui;

import com.ralranex.beam.BeamApplication;

import lw.Function0;

/**
 * Runnable choosing by selector. Any value other than 0 to 2 runs target as a Function0 and
 * discards its result.
 */
public final class OverlayRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public final void run() {
        switch (this.selector) {
            case 0:
                ServerSideAdOverlayView.runScheduledAction((ServerSideAdOverlayView) this.target);
                return;
            case 1:
                BeamApplication.initBraze((BeamApplication) this.target);
                return;
            case 2:
                g4.o_2 component = (g4.o_2) this.target;
                // C is set before D() runs, so D already sees it set.
                component.C = true;
                component.D();
                return;
            default:
                ((Function0) this.target).invoke();
                return;
        }
    }

    public OverlayRunnable(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
