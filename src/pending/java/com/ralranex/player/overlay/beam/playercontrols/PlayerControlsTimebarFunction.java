/*
 * Sends invoke's argument to PlayerControlsView with the captured view. Type 0 casts it to
 * TimebarContract.VisibilityState for applyTimebarVisibility, and any other type casts it to Long
 * for onPlayheadPositionChanged, returning that method's result.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsTimebarFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsTimebarFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyTimebarVisibility(this.view, (TimebarContract.VisibilityState) obj);
            default:
                return PlayerControlsView.onPlayheadPositionChanged(this.view, (Long) obj);
        }
    }
}
