package com.veltavo.adtech.verizon.ping.module;

import lw.l_2;

/**
 * Has no state and forwards a ScanState input. Any other input type throws ClassCastException.
 */
public final class ScanStatePingMapper implements l_2 {
    @Override // lw.l_2
    public final Object invoke(Object input) {
        return BuildPingEventObservableKt.c((ScanState) input);
    }
}
