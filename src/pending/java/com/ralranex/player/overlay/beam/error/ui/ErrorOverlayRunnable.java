/*
 * Wraps one of two actions in a Runnable chosen by kind. Kind 0 calls requestFocusIfTv on a View;
 * any other kind sets J on a d0_2 to true.
 */
package com.ralranex.player.overlay.beam.error.ui;

import android.view.View;

import l4.d0_2;

/*
 * Runnable that performs one of two deferred actions, selected by kind
 */
public final class ErrorOverlayRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ErrorOverlayRunnable(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void run() {
        switch (this.kind) {

            case 0:
                DefaultErrorOverlayActionHandler.requestFocusIfTv((View) this.target);
                return;

            // Any non-zero kind lands here. This branch only sets J, which stays true on repeated
            // runs.
            default:
                ((d0_2) this.target).J = true;
        }
    }
}
