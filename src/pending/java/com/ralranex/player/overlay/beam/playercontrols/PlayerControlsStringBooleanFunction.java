/*
 * Each instance serves one of two handlers that take different argument types. Type 0 casts
 * invoke's argument to String for discoveryTabsAdapterCallback, and any other type casts it to
 * Boolean for applyFlagToVisibility, both on the captured PlayerControlsView.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import lw.l_2;

public final class PlayerControlsStringBooleanFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsStringBooleanFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.discoveryTabsAdapterCallback(this.view, (String) obj);
            default:
                return PlayerControlsView.applyFlagToVisibility(this.view, (Boolean) obj);
        }
    }
}
