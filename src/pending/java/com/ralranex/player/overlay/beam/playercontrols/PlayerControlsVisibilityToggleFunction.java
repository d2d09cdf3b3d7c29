/*
 * Sends a Boolean from invoke to PlayerControlsView along with the captured view. Type 0 calls
 * onVisibilityFlagChanged and any other type calls applyFlagToPlayPause. The chosen method's
 * result is returned unchanged.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsVisibilityToggleFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsVisibilityToggleFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.onVisibilityFlagChanged(this.view, (Boolean) obj);
            default:
                return PlayerControlsView.applyFlagToPlayPause(this.view, (Boolean) obj);
        }
    }
}
