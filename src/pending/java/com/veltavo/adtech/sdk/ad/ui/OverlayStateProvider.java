/*
 * Hands the stored target to one of three state or content providers picked by the selector and
 * returns whatever that provider returns. Selector 0 needs an IconCreativeRepositoryImpl, 1 a
 * NonPlaybackControlsViewModel, and any other value an UpNextOverlayView; otherwise the cast fails
 * on invoke.
 */
package com.veltavo.adtech.sdk.ad.ui;

import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsViewModel;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;

import lw.Function0;

public final class OverlayStateProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return IconCreativeRepositoryImpl.provideState((IconCreativeRepositoryImpl) this.target);
            case 1:
                return NonPlaybackControlsViewModel.provideState((NonPlaybackControlsViewModel) this.target);
            default:
                return UpNextOverlayView.provideContent((UpNextOverlayView) this.target);
        }
    }

    public OverlayStateProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
