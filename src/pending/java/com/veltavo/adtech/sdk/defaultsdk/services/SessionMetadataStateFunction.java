/*
 * Binds a timestamp and a session state at construction, then forwards each input, cast to l_2, to
 * SessionMetadataStateExtKt.ambWithTimeout along with both stored values, in timestamp-state-input
 * order.
 */
package com.veltavo.adtech.sdk.defaultsdk.services;

import lw.Function1;

import tu.l_2;
import tu.s_2;

public final class SessionMetadataStateFunction implements Function1 {
    public final long timestampMillis;
    public final s_2 sessionState;

    public SessionMetadataStateFunction(long timestampMillis, s_2 sessionState) {
        this.timestampMillis = timestampMillis;
        this.sessionState = sessionState;
    }

    @Override
    public final Object invoke(Object value) {
        s_2 sessionState = this.sessionState;
        return SessionMetadataStateExtKt.ambWithTimeout(this.timestampMillis, sessionState, (l_2) value);
    }
}
