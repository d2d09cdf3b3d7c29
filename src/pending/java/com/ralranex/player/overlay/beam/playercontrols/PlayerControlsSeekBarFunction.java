/*
 * Forwards invoke's argument, along with the captured view, to PlayerControlsView. Type 0 casts it
 * to SeekBarThemeStyling for applySeekBarTheme, and any other type casts it to Boolean for
 * onWakeLockToggled. An argument of the wrong type throws ClassCastException.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import com.veltavo.player.common.models.SeekBarThemeStyling;

import lw.l_2;

public final class PlayerControlsSeekBarFunction implements l_2 {
    public final int type;
    public final PlayerControlsView view;

    public PlayerControlsSeekBarFunction(PlayerControlsView playerControlsView, int i) {
        this.type = i;
        this.view = playerControlsView;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applySeekBarTheme(this.view, (SeekBarThemeStyling) obj);
            default:
                return PlayerControlsView.onWakeLockToggled(this.view, (Boolean) obj);
        }
    }
}
