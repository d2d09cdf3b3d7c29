/*
 * Adapts a two-argument callback to one of two static builders chosen by kind. Kind 0 combines an
 * error event and a cast session state into an error UI model through ErrorOverlayViewModel. Any
 * other kind forwards a progress event and a timeline update to BasePlayerControlsViewModel.
 */
package com.ralranex.player.overlay.beam.error.ui;

import com.veltavo.player.common.events.CastSessionStateEvent;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.TimelineUpdatedEvent;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;

import lw.p_2;

/*
 * Combines two events by passing them to one of two handlers, selected by kind
 */
public final class ErrorUiEventCombiner implements p_2 {
    public final int kind;
    public final Object target;

    public ErrorUiEventCombiner(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Argument order matters: the first value must be the error or progress event and the second
     * the cast or timeline event, to match the casts below.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (this.kind) {

            case 0:
                return ErrorOverlayViewModel.buildErrorUiModel((ErrorOverlayViewModel) this.target, (PlaybackStateEvent.ErrorEvent) obj, (CastSessionStateEvent) obj2);

            default:
                return BasePlayerControlsViewModel.forwardCombinedPlayheadUpdate((BasePlayerControlsViewModel) this.target, (PlaybackProgressEvent) obj, (TimelineUpdatedEvent) obj2);
        }
    }
}
