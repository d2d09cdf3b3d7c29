/*
 * Holds a view model and a position for a one-argument callback, and on each invocation returns
 * UpNextOverlayViewModel.onVideoAboutToEndTime for that pair and the received ContentTime.
 */
package com.ralranex.player.overlay.beam.upnext;

import com.veltavo.player.common.core.ContentTime;

import lambdas.OneArgLambda;

public final class ContentTimeHandler implements OneArgLambda {
    public final UpNextOverlayViewModel viewModel;
    public final long position;

    public ContentTimeHandler(UpNextOverlayViewModel upNextOverlayViewModel, long j) {
        this.viewModel = upNextOverlayViewModel;
        this.position = j;
    }

    @Override
    public final Object invoke(Object obj) {
        long j = this.position;
        // The argument must be a ContentTime, or the cast throws ClassCastException.
        ContentTime it = (ContentTime) obj;
        return UpNextOverlayViewModel.onVideoAboutToEndTime(viewModel, j, it);
    }
}
