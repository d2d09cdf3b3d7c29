/*
 * Returns a state or overlay value for the stored target, choosing among four static providers by
 * the selector. Selector 0 needs a ServerSideAdOverlayCreator, 1 a PlaybackEvent, 2 a
 * DefaultPlayerView and every other value an UpNextOverlayView; a mismatch throws
 * ClassCastException inside invoke.
 */
package com.veltavo.adtech.sdk.ad.ui;

import com.veltavo.player.common.events.PlaybackEvent;
import com.veltavo.player.ui.core.view.DefaultPlayerView;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;

import lw.Function0;

public final class OverlayViewProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayCreator.provideOverlay((ServerSideAdOverlayCreator) this.target);
            case 1:
                return PlaybackEvent.provideState((PlaybackEvent) this.target);
            case 2:
                return DefaultPlayerView.provideState((DefaultPlayerView) this.target);
            default:
                return UpNextOverlayView.provideResult((UpNextOverlayView) this.target);
        }
    }

    public OverlayViewProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
