/*
 * The success-path counterpart of the failure callback: it holds a provider and a start time. When
 * invoked with an OptionalResult, it forwards all three to the provider's elapsed-time recorder
 * and returns that result.
 */
package com.veltavo.adtech.sdk.bolt.pir;

import com.veltavo.adtech.common.OptionalResult;

import lw.l_2;

public final class AdParamsResultCallback implements l_2 {
    public final BoltPlaybackRequestAdParametersProviderImpl provider;
    public final long startTime;

    public AdParamsResultCallback(BoltPlaybackRequestAdParametersProviderImpl provider, long startTime) {
        this.provider = provider;
        this.startTime = startTime;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        return BoltPlaybackRequestAdParametersProviderImpl.recordNonceElapsedTime(this.provider, this.startTime, (OptionalResult) obj);
    }
}
