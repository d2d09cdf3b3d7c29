/*
 * Casts each input to PlayheadData and returns GemiusPlugin$1$streams$1.toLivePlayhead applied to
 * it.
 */
package com.veltavo.adtech.sdk.gemius;

import com.veltavo.player.common.models.PlayheadData;

import lw.Function1;

public final class GemiusPlayheadFunction implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return GemiusPlugin$1$streams$1.toLivePlayhead((PlayheadData) value);
    }
}
