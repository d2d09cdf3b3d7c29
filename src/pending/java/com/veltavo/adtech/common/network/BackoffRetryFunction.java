/*
 * Forwards a Long argument to HttpRequestExponentialBackoffRetryPolicy.logRetryAttempt along with
 * the attempt number fixed at construction, and returns its result.
 */
package com.veltavo.adtech.common.network;

import lw.l_2;

public final class BackoffRetryFunction implements l_2 {
    public final int attempt;

    public BackoffRetryFunction(int attempt) {
        this.attempt = attempt;
    }

    @Override
    public final Object invoke(Object obj) {
        return HttpRequestExponentialBackoffRetryPolicy.logRetryAttempt(this.attempt, (Long) obj);
    }
}
