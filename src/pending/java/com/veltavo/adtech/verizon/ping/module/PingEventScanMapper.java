package com.veltavo.adtech.verizon.ping.module;

import lw.l_2;

/**
 * Keeps one PingEventInfo and passes it with every ScanState it receives.
 */
public final class PingEventScanMapper implements l_2 {
    public final PingEventInfo pingEventInfo;

    public PingEventScanMapper(PingEventInfo pingEventInfo) {
        this.pingEventInfo = pingEventInfo;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        return BuildPingEventObservableKt.g(this.pingEventInfo, (ScanState) input);
    }
}
