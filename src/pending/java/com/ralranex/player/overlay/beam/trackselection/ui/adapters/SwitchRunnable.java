/*
 * Dispatches run() on kind: 0 hands the target to
 * CombinedTrackSelectionItemViewHolder.onPostedRun, 1 calls w() on it as an SsMediaSource, and any
 * other value releases it as a Releasable.
 */
package com.ralranex.player.overlay.beam.trackselection.ui.adapters;

import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import support.Releasable;

// Runs one of several posted actions on the target, chosen by kind.
public final class SwitchRunnable implements Runnable {
    /**
     * target must be of the type its kind expects, or run throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CombinedTrackSelectionItemViewHolder.onPostedRun((CombinedTrackSelectionItemViewHolder) target);
                return;
            case 1:
                ((SsMediaSource) target).w();
                return;
            default:
                ((Releasable) target).release();
                return;
        }
    }
}
