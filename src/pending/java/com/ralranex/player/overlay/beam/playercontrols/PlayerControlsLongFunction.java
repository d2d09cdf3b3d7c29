/*
 * Sends invoke's argument to PlayerControlsView with the captured view. Type 0 casts it to Long
 * for onPlayheadPositionChanged2, and any other type casts it to Boolean for applyFlagToMetadata,
 * returning that method's result.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsLongFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsLongFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.onPlayheadPositionChanged2(this.view, (Long) obj);
            default:
                return PlayerControlsView.applyFlagToMetadata(this.view, (Boolean) obj);
        }
    }
}
