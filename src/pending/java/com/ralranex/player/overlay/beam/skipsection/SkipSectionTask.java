/*
 * Runs one of two deferred actions chosen by kind, invoking its target when run.
 */
package com.ralranex.player.overlay.beam.skipsection;

import actions.DeferredAction;

public final class SkipSectionTask implements Runnable {
    public final int kind;
    public final Object target;

    public SkipSectionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 treats target as a SkipSectionOverlayViewModel; every other value treats it as a
        // DeferredAction. A target of the wrong type fails with ClassCastException only when run
        // executes.
        switch (this.kind) {
            case 0:
                SkipSectionOverlayViewModel.onTaskNotReturningResult((SkipSectionOverlayViewModel) this.target);
                return;
            default:
                ((DeferredAction) this.target).perform();
                return;
        }
    }
}
