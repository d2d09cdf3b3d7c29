/*
 * Passes each incoming item, cast to t_2, to RetryQueueKt.retryJob together with the retry policy,
 * callback and source fixed at construction.
 */
package com.veltavo.adtech.common;

import lw.l_2;

import tu.t_2;

public final class RetryQueueFunction implements l_2 {
    public final RetryPolicy retryPolicy;
    public final l_2 callback;
    public final tu.f_2 source;

    public RetryQueueFunction(tu.f_2 source, RetryPolicy retryPolicy, l_2 callback) {
        this.retryPolicy = retryPolicy;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        tu.f_2 source = this.source;
        t_2 item = (t_2) obj;
        // retryJob takes the policy, callback, source and item in that order, unlike the
        // constructor's source-first order.
        return RetryQueueKt.retryJob(this.retryPolicy, this.callback, source, item);
    }
}
