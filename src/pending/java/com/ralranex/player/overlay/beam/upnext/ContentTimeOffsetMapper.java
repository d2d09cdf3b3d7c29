/*
 * Holds an offset and, on each invocation, returns UpNextOverlayViewModel.isContentTimeInRange for
 * that offset and the argument cast to ContentTime.
 */
package com.ralranex.player.overlay.beam.upnext;

import com.veltavo.player.common.core.ContentTime;

import lambdas.OneArgLambda;

public final class ContentTimeOffsetMapper implements OneArgLambda {
    public final long offset;

    public ContentTimeOffsetMapper(long j) {
        this.offset = j;
    }

    @Override
    public final Object invoke(Object obj) {
        return UpNextOverlayViewModel.isContentTimeInRange(offset, (ContentTime) obj);
    }
}
