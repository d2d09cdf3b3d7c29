/*
 * Forwards a Boolean from invoke, with the captured view, to PlayerControlsView. Type 0 calls
 * applyFlagToFastForward and any other type calls applyBooleanToView. A non-Boolean argument
 * throws ClassCastException.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsToggleFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsToggleFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyFlagToFastForward(this.view, (Boolean) obj);
            default:
                return PlayerControlsView.applyBooleanToView(this.view, (Boolean) obj);
        }
    }
}
