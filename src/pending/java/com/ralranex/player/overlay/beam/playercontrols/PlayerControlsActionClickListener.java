/*
 * Click listener that passes the clicked view to one of two static PlayerControlsView handlers.
 * Type 0 passes the delegate as a core-controls action delegate, and any other type passes it as a
 * non-playback-controls action delegate.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import android.view.View;

public final class PlayerControlsActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object delegate;

    public PlayerControlsActionClickListener(int i, Object obj) {
        this.type = i;
        this.delegate = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PlayerControlsView.onCoreActionClicked((CoreControlsContract.ViewActionDelegate) this.delegate, view);
                return;
            default:
                PlayerControlsView.onNonPlaybackSecondaryTagged((NonPlaybackControlsContract.ViewActionDelegate) this.delegate, view);
                return;
        }
    }
}
