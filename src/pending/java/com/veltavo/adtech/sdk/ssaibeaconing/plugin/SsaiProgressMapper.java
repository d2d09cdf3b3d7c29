/*
 * Passes the boolean fixed at construction, then each PlaybackProgressEvent input, to
 * SSAIBeaconingPlugin.a and returns what it gives; a wrong input type throws ClassCastException.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin;

import com.veltavo.player.common.events.PlaybackProgressEvent;

import lw.l_2;

public final class SsaiProgressMapper implements l_2 {
    public final boolean flag;

    public SsaiProgressMapper(boolean flag) {
        this.flag = flag;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        return SSAIBeaconingPlugin.a(this.flag, (PlaybackProgressEvent) input);
    }
}
