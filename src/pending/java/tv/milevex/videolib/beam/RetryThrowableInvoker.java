/*
 * Adapts RetryInterceptor.Configuration.retryOnThrowable to TriFunction. invoke casts its
 * arguments to ShouldRetryContext, RequestState and Throwable and returns the result unchanged.
 */
package tv.milevex.videolib.beam;

import lambdas.TriFunction;

import requests.RequestState;

/**
 * Three-argument function forwarding to {@code RetryInterceptor.Configuration.retryOnThrowable}.
 */
public final class RetryThrowableInvoker implements TriFunction {
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return RetryInterceptor.Configuration.retryOnThrowable((RetryInterceptor.ShouldRetryContext)p1, (RequestState)p2, (Throwable)p3);
    }
}
