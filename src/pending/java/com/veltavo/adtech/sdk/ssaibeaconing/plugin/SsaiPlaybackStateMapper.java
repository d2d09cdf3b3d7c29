/*
 * Binds a fixed boolean to SSAIBeaconingPlugin.d, which is called with it and each
 * PlaybackStateEvent given to invoke; its result is returned unchanged.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin;

import com.veltavo.player.common.events.PlaybackStateEvent;

import lw.l_2;

public final class SsaiPlaybackStateMapper implements l_2 {
    public final boolean flag;

    public SsaiPlaybackStateMapper(boolean flag) {
        this.flag = flag;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        return SSAIBeaconingPlugin.d(this.flag, (PlaybackStateEvent) input);
    }
}
