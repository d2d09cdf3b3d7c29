/*
 * Defers one of two no-argument calls chosen by kind. Kind 0 resolves the UI element provider of
 * an ErrorOverlayCreator; any other value finds the cast error button of a PlayerErrorView.
 */
package com.ralranex.player.overlay.beam.error;

import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;

/*
 * Runs one of two deferred calls, selected by kind
 */
public final class ErrorOverlayInvoker implements lw.a_2 {

    public final int kind;
    /**
     * Its expected type depends on kind, and it is cast only when invoke runs, so a mismatched
     * pairing fails at that point.
     */
    public final Object target;

    public ErrorOverlayInvoker(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {

            case 0:
                return ErrorOverlayCreator.resolveUiElementProvider((ErrorOverlayCreator) this.target);

            default:
                return PlayerErrorView.findCastErrorButton((PlayerErrorView) this.target);
        }
    }
}
