/*
 * Passes invoke's argument to PlayerControlsView with the captured view. When type is 0 it goes as
 * a String to applyContentDescription, otherwise as a Boolean to applyFlagToPlayheadVisibility,
 * and that method's result is returned.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsStringFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsStringFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyContentDescription(this.view, (String) obj);
            default:
                return PlayerControlsView.applyFlagToPlayheadVisibility(this.view, (Boolean) obj);
        }
    }
}
