/*
 * Wraps RatingsAndAdvisoriesOverlay's static event handler as a one-argument function, capturing
 * the overlay, context and styling overrides at construction.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory;

import android.content.Context;

import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.ui.common.styling.StylingOverrides;

import functions.Function1;

/* Forwards each player UI event to the overlay. */
public final class RatingsAndAdvisoriesEventHandler implements Function1 {
    public final RatingsAndAdvisoriesOverlay overlay;
    public final Context context;
    public final StylingOverrides stylingOverrides;

    public RatingsAndAdvisoriesEventHandler(RatingsAndAdvisoriesOverlay overlay, Context context, StylingOverrides stylingOverrides) {
        this.overlay = overlay;
        this.context = context;
        this.stylingOverrides = stylingOverrides;
    }

    @Override
    public final Object invoke(Object o) {
        StylingOverrides stylingOverrides = this.stylingOverrides;
        PlayerUIEvent playerUIEvent = (PlayerUIEvent) o;
        // The argument is cast to PlayerUIEvent, and the handler's return value is passed back
        // unchanged, unlike the thumbnail handler, which always returns Unit.
        return RatingsAndAdvisoriesOverlay.handlePlayerUIEvent(this.overlay, this.context, stylingOverrides, playerUIEvent);
    }
}
