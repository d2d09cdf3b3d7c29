/*
 * Zero-argument supplier that either delegates to one of three static calls with the captured
 * target or, for any other kind, hands the target back as is.
 */
package com.veltavo.adtech.sdk.pauseads.creatives;

import android.content.Context;

import com.veltavo.mediamelon.tracker.MediaMelonTracker;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;

import lw.Function0;

// Shared lambda class; kind selects the body.
public final class PauseAdCreativeSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public PauseAdCreativeSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PauseAdCreativeRepositoryImpl.createBitmapRequest((Context) this.target);
            case 1:
                return MediaMelonTracker.videoRendererBufferingStart((MediaMelonTracker) this.target);
            case 2:
                return UpNextOverlayView.findUpNextRootLayout((UpNextOverlayView) this.target);
            // Kind 3 and anything outside 0 to 2 return the captured object unchanged, making the
            // instance a constant supplier.
            default:
                return this.target;
        }
    }
}
