/*
 * Holds a view model and a position for a one-argument callback, and on each invocation returns
 * UpNextOverlayViewModel.onPlaybackProgressForPosition for that pair and the received event.
 */
package com.ralranex.player.overlay.beam.upnext;

import com.veltavo.player.common.events.PlaybackProgressEvent;

import lambdas.OneArgLambda;

public final class PlaybackProgressHandler implements OneArgLambda {
    public final UpNextOverlayViewModel viewModel;
    public final long position;

    public PlaybackProgressHandler(UpNextOverlayViewModel upNextOverlayViewModel, long j) {
        this.viewModel = upNextOverlayViewModel;
        this.position = j;
    }

    @Override
    public final Object invoke(Object obj) {
        long j = this.position;
        // The argument must be a PlaybackProgressEvent, or the cast throws ClassCastException.
        PlaybackProgressEvent it = (PlaybackProgressEvent) obj;
        return UpNextOverlayViewModel.onPlaybackProgressForPosition(viewModel, j, it);
    }
}
