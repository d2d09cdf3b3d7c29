/*
 * Adapts BuildPingEventObservableKt.mapProgressStateToPingEvent to Function1, pairing each
 * ScanState given to invoke with the one PingEventInfo fixed at construction.
 */
package com.veltavo.adtech.verizon.ping.module;

import kotlin.jvm.functions.Function1;

public final class PingEventScanMapper implements Function1 {
    public final PingEventInfo pingEventInfo;

    public PingEventScanMapper(PingEventInfo pingEventInfo) {
        this.pingEventInfo = pingEventInfo;
    }

    @Override
    public final Object invoke(Object input) {
        // An input that is not a ScanState throws ClassCastException here.
        return BuildPingEventObservableKt.mapProgressStateToPingEvent((ScanState) input, this.pingEventInfo);
    }
}
