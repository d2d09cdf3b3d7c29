/*
 * Holds a ConstraintLayout and an argument object, and on invoke calls one of two static handlers
 * chosen by type. Type 0 treats the layout as a PlayerControlsView and the argument as
 * non-playback bindings, and passes a Boolean. Any other type treats them as an UpNextOverlayView
 * and its view model, and passes countdown data.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralranex.player.overlay.beam.upnext.UpNextOverlayContract;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;

import lw.l_2;

public final class PlayerControlsUpNextFunction implements l_2 {
    public final int type;
    public final Object argument;
    public final ConstraintLayout layout;

    /**
     * The constructor casts nothing, so a layout or argument of the wrong class fails only when
     * invoke runs.
     */
    public PlayerControlsUpNextFunction(ConstraintLayout constraintLayout, Object obj, int i) {
        this.type = i;
        this.layout = constraintLayout;
        this.argument = obj;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyNonPlaybackFlag((PlayerControlsView) this.layout, (NonPlaybackControlsContract.DataBindings) this.argument, (Boolean) obj);
            default:
                return UpNextOverlayView.onCountdownData((UpNextOverlayView) this.layout, (UpNextOverlayContract.ViewModel) this.argument, (UpNextOverlayContract.UpNextCountDownData) obj);
        }
    }
}
