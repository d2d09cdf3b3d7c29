/*
 * Sends invoke's argument to PlayerControlsView with the captured view. Type 0 casts it to
 * CoreControlsContract.VisibilityState for applyCoreVisibility, and any other type casts it to a
 * raw List for applyListToTimebarMarkers, returning that method's result.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import java.util.List;

import lw.l_2;

public final class PlayerControlsVisibilityFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsVisibilityFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyCoreVisibility(this.view, (CoreControlsContract.VisibilityState) obj);
            default:
                return PlayerControlsView.applyListToTimebarMarkers(this.view, (List) obj);
        }
    }
}
