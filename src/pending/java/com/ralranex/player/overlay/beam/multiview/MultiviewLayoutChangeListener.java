/*
 * Forwards layout-change callbacks, with all their bounds, to one of two static handlers chosen by
 * type at construction. Type 0 sends them to MultiviewOverlayView, and any other value sends them
 * to PlayerDebugOverlayView.
 */
package com.ralranex.player.overlay.beam.multiview;

import android.view.View;
import android.view.ViewGroup;

import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;

public final class MultiviewLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int type;
    public final ViewGroup viewGroup;

    public MultiviewLayoutChangeListener(ViewGroup viewGroup, int i) {
        this.type = i;
        this.viewGroup = viewGroup;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // viewGroup must be a MultiviewOverlayView when type is 0, or a PlayerDebugOverlayView
        // otherwise. If not, the cast fails at the first layout change.
        switch (this.type) {
            case 0:
                MultiviewOverlayView.handleLayoutChange((MultiviewOverlayView) this.viewGroup, view, i, i2, i3, i4, i5, i6, i7, i8);
                return;
            default:
                PlayerDebugOverlayView.onParentLayoutChanged((PlayerDebugOverlayView) this.viewGroup, view, i, i2, i3, i4, i5, i6, i7, i8);
                return;
        }
    }
}
