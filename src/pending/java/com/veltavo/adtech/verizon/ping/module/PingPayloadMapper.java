/*
 * Holds a PingModule and two PingEvent values and gives each PingPayload input, with all three, to
 * the static PingModule.h, returning its result.
 */
package com.veltavo.adtech.verizon.ping.module;

import com.veltavo.adtech.verizon.ping.domain.PingPayload;

import lw.l_2;

public final class PingPayloadMapper implements l_2 {
    public final PingModule.PingModuleOutputEvent.PingEvent firstPingEvent;
    public final PingModule.PingModuleOutputEvent.PingEvent secondPingEvent;
    public final PingModule pingModule;

    public PingPayloadMapper(PingModule pingModule, PingModule.PingModuleOutputEvent.PingEvent firstPingEvent, PingModule.PingModuleOutputEvent.PingEvent secondPingEvent) {
        this.pingModule = pingModule;
        this.firstPingEvent = firstPingEvent;
        this.secondPingEvent = secondPingEvent;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        // The two events keep their constructor order, first then second, so swapping them at
        // construction swaps them here.
        return PingModule.h(this.pingModule, this.firstPingEvent, this.secondPingEvent, (PingPayload) input);
    }
}
