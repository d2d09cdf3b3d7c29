/*
 * Click listener that sends the clicked view to a PlayerControlsView static method. Type 0 goes to
 * dispatchCoreAction with a core-controls action delegate, and any other type goes to
 * onNonPlaybackTertiaryClicked with a non-playback action delegate. The delegate must be of the
 * type its branch casts to.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import android.view.View;

public final class PlayerControlsDelegateClickListener implements View.OnClickListener {
    public final int type;
    public final Object delegate;

    public PlayerControlsDelegateClickListener(int i, Object obj) {
        this.type = i;
        this.delegate = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PlayerControlsView.dispatchCoreAction((CoreControlsContract.ViewActionDelegate) this.delegate, view);
                return;
            default:
                PlayerControlsView.onNonPlaybackTertiaryClicked((NonPlaybackControlsContract.ViewActionDelegate) this.delegate, view);
                return;
        }
    }
}
