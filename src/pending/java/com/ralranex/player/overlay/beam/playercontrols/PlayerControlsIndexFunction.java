/*
 * Forwards invoke's argument to PlayerControlsView with the captured view. Type 0 casts it to
 * Integer for applyButtonIndex, and any other type casts it to Boolean for onLiveStateChanged,
 * returning the called method's result.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsIndexFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsIndexFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyButtonIndex(this.view, (Integer) obj);
            default:
                return PlayerControlsView.onLiveStateChanged(this.view, (Boolean) obj);
        }
    }
}
