/*
 * Captures a current time and passes it with each ContentTime to
 * SkipSectionOverlayViewModel.selectSkipTime, returning that result unchanged.
 */
package com.ralranex.player.overlay.beam.skipsection;

import com.veltavo.player.common.core.ContentTime;

import functions.Function1;

public final class SkipSectionTimeSelector implements Function1 {
    public final long currentTime;

    public SkipSectionTimeSelector(long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public final Object invoke(Object o) {
        // Any argument that is not a ContentTime fails with ClassCastException.
        return SkipSectionOverlayViewModel.selectSkipTime(this.currentTime, (ContentTime) o);
    }
}
