/*
 * Applies invoke's argument to the captured PlayerControlsView. Type 0 passes it as a raw List to
 * applyListToActions, and any other type passes it as a Boolean to bindThirdBooleanState,
 * returning whatever that method returns.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import java.util.List;

import lw.l_2;

public final class PlayerControlsListFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsListFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyListToActions(this.view, (List) obj);
            default:
                return PlayerControlsView.bindThirdBooleanState(this.view, (Boolean) obj);
        }
    }
}
