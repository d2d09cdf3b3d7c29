/*
 * Carries two captured objects and applies invoke's argument through one of two static methods
 * chosen by type. Type 0 calls PlayerControlsView.applyDiscoveryTabTitle with a Context, the view
 * and a String. Any other type calls PingRepositoryImpl.buildLivePayload with a Playback.Duration,
 * a ping event and a deserialized ping response.
 */
package com.ralranex.player.overlay.beam.playercontrols;

import android.content.Context;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.verizon.ping.module.PingModule;
import com.veltavo.adtech.verizon.ping.repository.PingRepositoryImpl;
import com.veltavo.adtech.verizon.ping.repository.models.DeserializedPingResponse;

import lw.l_2;

public final class PlayerControlsContextFunction implements l_2 {
    public final int type;
    public final Object first;
    public final Object second;

    public PlayerControlsContextFunction(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PlayerControlsView.applyDiscoveryTabTitle((Context) this.first, (PlayerControlsView) this.second, (String) obj);
            default:
                return PingRepositoryImpl.buildLivePayload((Playback.Duration) this.first, (PingModule.PingModuleOutputEvent.PingEvent) this.second, (DeserializedPingResponse) obj);
        }
    }
}
