/*
 * Adapts a one-argument callback into a call to ContentDiscoveryOverlay.recreateView. It supplies
 * the overlay, context and overlay callbacks captured at construction, plus the incoming value
 * cast to PlayerUIEvent.
 */
package com.ralranex.player.overlay.beam.contentdiscovery;

import android.content.Context;

import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks;

import lw.l_2;

/*
 * Forwards player UI events to the ContentDiscoveryOverlay
 */
public final class ContentDiscoveryEventHandler implements l_2 {
    public final ContentDiscoveryOverlay contentDiscoveryOverlay;
    public final Context context;
    public final PlayerOverlayCallbacks overlayCallbacks;

    public ContentDiscoveryEventHandler(
            ContentDiscoveryOverlay contentDiscoveryOverlay,
            Context context,
            PlayerOverlayCallbacks playerOverlayCallbacks
    ) {
        this.contentDiscoveryOverlay = contentDiscoveryOverlay;
        this.context = context;
        this.overlayCallbacks = playerOverlayCallbacks;
    }

    @Override
    public Object invoke(Object obj) {
        PlayerOverlayCallbacks playerOverlayCallbacks = this.overlayCallbacks;
        // Returns recreateView's result as is; a value that is not a PlayerUIEvent throws
        // ClassCastException at this point.
        return ContentDiscoveryOverlay.recreateView(
                this.contentDiscoveryOverlay,
                this.context,
                playerOverlayCallbacks,
                (PlayerUIEvent) obj
        );
    }
}
