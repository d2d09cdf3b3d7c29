/*
 * Adapts RetryInterceptor.Configuration.shouldRetry to TriFunction. invoke casts its arguments to
 * ShouldRetryContext, RequestInfo and ResponseInfo and returns the result unchanged.
 */
package tv.milevex.videolib.beam;

import lambdas.TriFunction;

import requests.RequestInfo;

import responses.ResponseInfo;

/**
 * Three-argument function forwarding to {@code RetryInterceptor.Configuration.shouldRetry}.
 */
public final class RetryShouldRetryInvoker implements TriFunction {
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return RetryInterceptor.Configuration.shouldRetry((RetryInterceptor.ShouldRetryContext)p1, (RequestInfo)p2, (ResponseInfo)p3);
    }
}
