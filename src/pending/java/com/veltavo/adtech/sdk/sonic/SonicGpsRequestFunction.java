/*
 * Two-argument function that captures a GPS provider, stream mode and content id, then for each
 * call casts its inputs to r_2 and OptionalResult and returns buildGpsRequestJson's result for all
 * five values.
 */
package com.veltavo.adtech.sdk.sonic;

import com.veltavo.adtech.common.OptionalResult;
import com.veltavo.player.common.models.StreamMode;

import lw.Function2;

import wv.r_2;

public final class SonicGpsRequestFunction implements Function2 {
    public final SonicGpsPlaybackRequestExtraParameterProviderImpl gpsProvider;
    public final StreamMode streamMode;
    public final String contentId;

    public SonicGpsRequestFunction(SonicGpsPlaybackRequestExtraParameterProviderImpl gpsProvider, StreamMode streamMode, String contentId) {
        this.gpsProvider = gpsProvider;
        this.streamMode = streamMode;
        this.contentId = contentId;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        r_2 pair = (r_2) first;
        OptionalResult optionalResult = (OptionalResult) second;
        // The provider is passed explicitly as the first argument because buildGpsRequestJson is
        // called statically.
        return SonicGpsPlaybackRequestExtraParameterProviderImpl.buildGpsRequestJson(this.gpsProvider, this.streamMode, this.contentId, pair, optionalResult);
    }
}
