/*
 * Turns invoke's single argument into a call on a PlayerControlsView static method, carrying the
 * view and a bindings object fixed at construction. Type 0 treats the argument as a Drawable with
 * media-metadata bindings. Any other type treats it as a live-controls visibility state with
 * non-playback bindings.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import android.graphics.drawable.Drawable;

import lw.l_2;

public final class PlayerControlsBindingFunction implements l_2 {
    public final int type;
    public final Object bindings;
    public final PlayerControlsView view;

    /**
     * The arguments here come in the order view, bindings, type, unlike the type-first
     * constructors of the listeners in this package.
     */
    public PlayerControlsBindingFunction(PlayerControlsView playerControlsView, Object obj, int i) {
        this.type = i;
        this.view = playerControlsView;
        this.bindings = obj;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyBackgroundDrawable(this.view, (MediaMetadataContract.DataBindings) this.bindings, (Drawable) obj);
            default:
                return PlayerControlsView.applyLiveControlsVisibility(this.view, (NonPlaybackControlsContract.DataBindings) this.bindings, (NonPlaybackControlsContract.LiveControlsVisibilityState) obj);
        }
    }
}
