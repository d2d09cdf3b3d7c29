/*
 * Binds a view model and an EventConsumer, so that a later invoke with a
 * PlaybackInfoResolutionEndEvent can call the static onPlaybackInfoResolutionEnd with all three
 * and return whatever that call returns.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel;

import com.veltavo.player.common.events.EventConsumer;
import com.veltavo.player.common.events.PlaybackStateEvent;

import lw.l_2;

public final class PlaybackInfoResolutionEndHandler implements l_2 {
    public final BrightLineViewModel viewModel;
    public final EventConsumer eventConsumer;

    public PlaybackInfoResolutionEndHandler(BrightLineViewModel viewModel, EventConsumer eventConsumer) {
        this.viewModel = viewModel;
        this.eventConsumer = eventConsumer;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        EventConsumer eventConsumer = this.eventConsumer;
        // The argument must be a PlaybackInfoResolutionEndEvent or null; any other type throws
        // ClassCastException here.
        PlaybackStateEvent.PlaybackInfoResolutionEndEvent playbackInfoResolutionEndEvent = (PlaybackStateEvent.PlaybackInfoResolutionEndEvent) obj;
        return BrightLineViewModel.onPlaybackInfoResolutionEnd(viewModel, eventConsumer, playbackInfoResolutionEndEvent);
    }
}
