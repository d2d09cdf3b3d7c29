/*
 * Selector 0 returns ServerSideAdOverlayView.provideContent for the target; every other selector
 * passes the target, cast to k7.i.a_2, to xv.r_2.c and returns its result.
 */
package com.veltavo.adtech.sdk.ad.ui;

import lw.Function0;

public final class ServerSideOverlayProvider implements Function0 {
    public final int selector;
    public final Object target;

    public ServerSideOverlayProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideContent((ServerSideAdOverlayView) this.target);
            default:
                return xv.r_2.c((k7.i.a_2) this.target);
        }
    }
}
