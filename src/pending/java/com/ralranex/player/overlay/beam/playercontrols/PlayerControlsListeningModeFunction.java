/*
 * Sends invoke's argument to PlayerControlsView with the captured view. Type 0 casts it to
 * ListeningModeButtonState for applyListeningModeState, and any other type casts it to Boolean for
 * onBooleanBound. The argument's type must match the branch.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsListeningModeFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsListeningModeFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyListeningModeState(this.view, (ListeningModeButtonState) obj);
            default:
                return PlayerControlsView.onBooleanBound(this.view, (Boolean) obj);
        }
    }
}
