/*
 * Routes a click to one of two static handlers, passing both bound values and the clicked view.
 * Kind 0 calls DefaultErrorOverlayActionHandler.onSupportUrlClick with extra as a String; any
 * other kind calls PlayerControlsView.onCoreControlClicked with a delegate and the controls view.
 */
package com.ralranex.player.overlay.beam.error.ui;

import android.view.View;

import com.ralranex.player.overlay.beam.playercontrols.CoreControlsContract;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;

/*
 * Click listener with two bound values that dispatches to one of two handlers, selected by kind
 */
public final class ErrorUiBinaryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * Its type depends on kind: a String for kind 0, otherwise a PlayerControlsView. It is cast on
     * every click, so a wrong pairing only fails when the view is clicked.
     */
    public final Object extra;

    public ErrorUiBinaryClickListener(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {

            case 0:
                DefaultErrorOverlayActionHandler.onSupportUrlClick(
                        (DefaultErrorOverlayActionHandler) this.target,
                        (String) this.extra,
                        view
                );
                return;

            default:
                PlayerControlsView.onCoreControlClicked(
                        (CoreControlsContract.ViewActionDelegate) this.target,
                        (PlayerControlsView) this.extra,
                        view
                );
        }
    }
}
