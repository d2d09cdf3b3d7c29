/*
 * Supplies a value or runs an action when invoked, picked by the selector: branches 0 to 4 return
 * what a static provider or factory makes from the target, such as a player from a PlayerConfig or
 * a view holder from a View.
 */
package com.veltavo.adtech.sdk.ad.ui;

import android.view.View;

import com.veltavo.adtech.sdk.brightline.view.BrightLineView;
import com.veltavo.player.PlayerBuilder;
import com.veltavo.player.config.PlayerConfig;
import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;
import com.ralranex.player.overlay.beam.trackselection.ui.adapters.CombinedTrackSelectionItemViewHolder;

import lw.Function0;

import compose.l2_2;

import wv.Unit;

public final class OverlayViewActionProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideInstance((ServerSideAdOverlayView) this.target);
            case 1:
                return BrightLineView.provideValue((BrightLineView) this.target);
            case 2:
                return PlayerBuilder.createForConfig((PlayerConfig) this.target);
            case 3:
                return PlayerErrorView.provideResult((PlayerErrorView) this.target);
            case 4:
                return CombinedTrackSelectionItemViewHolder.createForView((View) this.target);
            // Covers selector 5 and every unmatched value; it calls v() on the target for its
            // effect and returns Unit instead of a produced value.
            default:
                ((l2_2) this.target).v();
                return unit;
        }
    }

    public OverlayViewActionProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
