/*
 * Defers one of two no-argument calls chosen by kind. Kind 0 looks up the error text view of a
 * ContentDiscoveryErrorView; any other kind runs the pending content tab selection on a
 * NonPlaybackControlsViewModel.
 */
package com.ralranex.player.overlay.beam.contentdiscovery;

import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsViewModel;

/*
 * Runs one of two deferred calls, selected by kind
 */
public final class ContentDiscoveryInvoker implements lw.a_2 {

    public final int kind;
    public final Object target;

    public ContentDiscoveryInvoker(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {

            case 0:
                return ContentDiscoveryErrorView.findErrorTextView((ContentDiscoveryErrorView) this.target);

            // Every kind other than 0 reaches this branch, so target must then be a
            // NonPlaybackControlsViewModel.
            default:
                return NonPlaybackControlsViewModel.runPendingContentTabSelection((NonPlaybackControlsViewModel) this.target);
        }
    }
}
