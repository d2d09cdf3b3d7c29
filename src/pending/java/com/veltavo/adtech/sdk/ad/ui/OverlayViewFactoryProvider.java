/*
 * Builds or looks up a view-related value on demand. The selector picks one of six static methods
 * and the stored target is cast to its parameter type; selector 2 differs in taking a plain
 * ViewGroup, from which PlayerBuilder.createForContainer creates its result. Nothing is cached, so
 * each call to invoke runs the method again.
 */
package com.veltavo.adtech.sdk.ad.ui;

import android.view.ViewGroup;

import com.veltavo.adtech.sdk.brightline.view.BrightLineView;
import com.veltavo.player.PlayerBuilder;
import com.veltavo.player.drm.InsufficientOutputProtectionsMonitor;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryVisibilityManager;
import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;

import lw.Function0;

public final class OverlayViewFactoryProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideElement((ServerSideAdOverlayView) this.target);
            case 1:
                return BrightLineView.provideState((BrightLineView) this.target);
            case 2:
                return PlayerBuilder.createForContainer((ViewGroup) this.target);
            case 3:
                return InsufficientOutputProtectionsMonitor.provideState((InsufficientOutputProtectionsMonitor) this.target);
            case 4:
                return ContentDiscoveryVisibilityManager.provideState((ContentDiscoveryVisibilityManager) this.target);
            // Selector 5 and any value outside 0 to 4 end here, so they need a PlayerErrorView
            // target.
            default:
                return PlayerErrorView.provideInstance((PlayerErrorView) this.target);
        }
    }

    public OverlayViewFactoryProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
