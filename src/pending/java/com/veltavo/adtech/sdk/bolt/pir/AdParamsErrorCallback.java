/*
 * Captures a provider and a start time. A later failure, passed to invoke as a Throwable, goes
 * with that start time to the provider's failure-timing recorder.
 */
package com.veltavo.adtech.sdk.bolt.pir;

import lw.l_2;

public final class AdParamsErrorCallback implements l_2 {
    public final BoltPlaybackRequestAdParametersProviderImpl provider;
    public final long startTime;

    public AdParamsErrorCallback(BoltPlaybackRequestAdParametersProviderImpl provider, long startTime) {
        this.provider = provider;
        this.startTime = startTime;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        return BoltPlaybackRequestAdParametersProviderImpl.recordNonceFailureElapsedTime(this.provider, this.startTime, (Throwable) obj);
    }
}
