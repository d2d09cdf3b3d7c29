/*
 * Applies invoke's argument to the captured PlayerControlsView. Type 0 casts it to ContentTime for
 * updateContentTimeOnView, and any other type casts it to CoreControlsContract.JumpSkipIndicator
 * for applyJumpSkipIndicator. The result is whatever the chosen method returns.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import com.veltavo.player.common.core.ContentTime;

import lw.l_2;

public final class PlayerControlsTimeFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsTimeFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.updateContentTimeOnView(this.view, (ContentTime) obj);
            default:
                return PlayerControlsView.applyJumpSkipIndicator(this.view, (CoreControlsContract.JumpSkipIndicator) obj);
        }
    }
}
