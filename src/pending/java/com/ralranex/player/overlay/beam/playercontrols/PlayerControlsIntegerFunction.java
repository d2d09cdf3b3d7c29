/*
 * Passes invoke's argument, with the captured view, to PlayerControlsView. When type is 0 it goes
 * as an Integer to onProgressPercentChanged, otherwise as a Boolean to bindFirstBooleanState. An
 * argument of the other type throws ClassCastException.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsIntegerFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsIntegerFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.onProgressPercentChanged(this.view, (Integer) obj);
            default:
                return PlayerControlsView.bindFirstBooleanState(this.view, (Boolean) obj);
        }
    }
}
