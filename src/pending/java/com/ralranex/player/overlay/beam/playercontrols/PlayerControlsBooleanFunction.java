/*
 * Forwards a Boolean argument, with the view captured at construction, to PlayerControlsView. Type
 * 0 goes to onVirtualChannelStateChanged and any other type to bindSecondBooleanState, and the
 * result of that method is returned.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsBooleanFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsBooleanFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.onVirtualChannelStateChanged(this.view, (Boolean) obj);
            default:
                return PlayerControlsView.bindSecondBooleanState(this.view, (Boolean) obj);
        }
    }
}
