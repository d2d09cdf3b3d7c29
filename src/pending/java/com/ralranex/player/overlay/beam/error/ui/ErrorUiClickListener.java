/*
 * Routes a click to a static handler chosen by kind, passing the single bound target and the
 * clicked view. Kind 0 goes to DefaultErrorOverlayActionHandler's retry button handler. Kinds 1
 * and 2 go to PlayerControlsView for core and non-playback delegates respectively. Any other value
 * goes to PlayerControlMuteButton with a List.
 */
package com.ralranex.player.overlay.beam.error.ui;

import android.view.View;

import com.ralranex.player.overlay.beam.playercontrols.CoreControlsContract;
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsContract;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.view.PlayerControlMuteButton;

import java.util.List;

/*
 * Click listener that dispatches to one of several handlers, selected by kind
 */
public final class ErrorUiClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast to the type its kind expects on each click, so a wrong pairing shows up as
     * ClassCastException at click time, not at construction.
     */
    public final Object target;

    public ErrorUiClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                DefaultErrorOverlayActionHandler.onRetryButtonClick((DefaultErrorOverlayActionHandler) this.target, view);
                return;

            case 1:
                PlayerControlsView.dispatchCoreClick((CoreControlsContract.ViewActionDelegate) this.target, view);
                return;

            case 2:
                PlayerControlsView.onNonPlaybackSecondaryClicked((NonPlaybackControlsContract.ViewActionDelegate) this.target, view);
                return;

            default:
                // The List is passed as a raw type, so its element type is not checked here.
                PlayerControlMuteButton.dispatchViewClick(
                        (List) this.target,
                        view
                );
                return;
        }
    }
}
