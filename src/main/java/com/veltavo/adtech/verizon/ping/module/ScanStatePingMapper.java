/*
 * Exposes BuildPingEventObservableKt.shouldSendEvent as a stateless Function1; invoke casts its
 * input to ScanState and returns that result unchanged.
 */
package com.veltavo.adtech.verizon.ping.module;

import kotlin.jvm.functions.Function1;

public final class ScanStatePingMapper implements Function1 {
    @Override
    public final Object invoke(Object input) {
        return BuildPingEventObservableKt.shouldSendEvent((ScanState) input);
    }
}
