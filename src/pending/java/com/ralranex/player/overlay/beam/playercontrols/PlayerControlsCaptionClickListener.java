/*
 * Click listener that chooses between two handlers in different classes by type. Type 0 passes the
 * delegate and clicked view to PlayerControlsView.onNonPlaybackControlClicked, and any other type
 * passes them to PlayerControlClosedCaptionButton.onCaptionButtonClick.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import android.view.View;

import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.view.PlayerControlClosedCaptionButton;
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlClosedCaptionContract;

public final class PlayerControlsCaptionClickListener implements View.OnClickListener {
    public final int type;
    public final Object delegate;

    public PlayerControlsCaptionClickListener(int i, Object obj) {
        this.type = i;
        this.delegate = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The delegate's runtime type must match its branch. A mismatch fails with
        // ClassCastException only when a click arrives, not at construction.
        switch (this.type) {
            case 0:
                PlayerControlsView.onNonPlaybackControlClicked((NonPlaybackControlsContract.ViewActionDelegate) this.delegate, view);
                return;
            default:
                PlayerControlClosedCaptionButton.onCaptionButtonClick((PlayerControlClosedCaptionContract.ViewActionDelegate) this.delegate, view);
                return;
        }
    }
}
