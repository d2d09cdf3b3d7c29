/*
 * Handles one value by kind: sends a Comscore plugin output event to the plugin, applies an
 * instrumentation config, or, for any other kind, stores a shutdown cause on the owner and moves
 * its state to ShutDown.
 */
package com.veltavo.adtech.sdk.comscore.plugin;

import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginAdapter;
import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginOutputEvent;

import java.util.concurrent.CancellationException;

import lw.l_2;

import rz.i1_2;

import tv.milevex.videolib.beam.ForwardingInstrumentationAPI;
import tv.milevex.videolib.beam.HttpCallInterceptorPlugin;
import tv.milevex.videolib.beam.TraceGenerator;

import compose.l2_2;

import wv.j0_2;

public final class ComscoreOutputHandler implements l_2 {
    public final int kind;
    public final Object this$0;
    public final Object this$1;

    /**
     * Types depend on kind: kind 0 expects the adapter first and the plugin second, and kind 1 the
     * instrumentation API first and the trace generator second.
     */
    public ComscoreOutputHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.this$0 = first;
        this.this$1 = second;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object secondArg = this.this$1;
        Object firstArg = this.this$0;
        switch (kind) {
            case 0:
                return ComscorePlugin.onOutputEvent((ComscorePluginAdapter) firstArg, (ComscorePlugin) secondArg, (ComscorePluginOutputEvent) value);
            case 1:
                return ForwardingInstrumentationAPI.onConfig((ForwardingInstrumentationAPI) firstArg, (TraceGenerator) secondArg, (HttpCallInterceptorPlugin.Config) value);
            default:
                Throwable it = (Throwable) value;
                l2_2 owner = (l2_2) firstArg;
                Throwable cause = (Throwable) secondArg;
                // Holding owner.c keeps the write of e and the state change together, so code
                // synchronized on the same lock sees both or neither.
                synchronized (owner.c) {
                    if (cause != null) {
                        if (it != null) {
                            // cancellations are not attached to the shutdown cause
                            Throwable suppressed = it instanceof CancellationException ? null : it;
                            if (suppressed != null) {
                                // Example: with a stored cause and an IllegalStateException as it,
                                // both are passed here, and cause, with any change made to it,
                                // becomes e.
                                wv.g_2.a(cause, suppressed);
                            }
                        }
                    } else {
                        // With no stored cause, e becomes null and the incoming throwable is
                        // dropped, yet the state still moves to ShutDown.
                        cause = null;
                    }
                    owner.e = cause;
                    i1_2 stateFlowSource = owner.u;
                    stateFlowSource.h(null, l2_2.d_2.ShutDown);
                }
                return j0_2.a;
        }
    }
}
