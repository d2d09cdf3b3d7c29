/*
 * Adapts ThumbnailOverlay's static replace-on-event helper into a one-argument Kotlin function.
 * The overlay, context, callbacks and styling overrides are captured once at construction, and
 * each PlayerUIEvent passed to invoke is handed on to the helper along with them.
 */
package com.ralranex.player.overlay.beam.thumbnail;

import android.content.Context;

import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks;
import com.veltavo.player.ui.common.styling.StylingOverrides;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* Forwards each player UI event to the overlay. */
public final class ThumbnailEventHandler implements Function1 {
    public final ThumbnailOverlay overlay;
    public final Context context;
    public final PlayerOverlayCallbacks playerOverlayCallbacks;
    public final StylingOverrides stylingOverrides;

    public ThumbnailEventHandler(ThumbnailOverlay overlay, Context context, PlayerOverlayCallbacks playerOverlayCallbacks, StylingOverrides stylingOverrides) {
        this.overlay = overlay;
        this.context = context;
        this.playerOverlayCallbacks = playerOverlayCallbacks;
        this.stylingOverrides = stylingOverrides;
    }

    @Override
    public final Object invoke(Object o) {
        StylingOverrides stylingOverrides = this.stylingOverrides;
        PlayerUIEvent playerUIEvent = (PlayerUIEvent) o;
        ThumbnailOverlay.Companion.replaceViewOnEvent$beam_tv(this.overlay, this.context, this.playerOverlayCallbacks, stylingOverrides, playerUIEvent);
        return Unit.INSTANCE;
    }
}
