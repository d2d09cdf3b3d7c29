/*
 * Returns a value on demand, with no input, from a target stored at construction; an int kind
 * picks one of four ways to build it.
 */
package com.veltavo.player;

import com.veltavo.player.featureconfig.NetworkStatusMonitorConfig;
import com.ralranex.player.overlay.beam.playercontrols.ControlsContainerViewModel;

import f00.a2_2;
import f00.b2_2;
import f00.c2_2;
import f00.m0_2;

import kotlinx.serialization.KSerializer;

public final class PlayerLazySupplier implements lw.a_2 {
    public final int kind;

    public final Object target;

    public PlayerLazySupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // lw.a_2
    public final Object invoke() {
        KSerializer[] kSerializerArr;
        switch (this.kind) {
            case 0:
                return DefaultNetworkStatusMonitor.c((NetworkStatusMonitorConfig) this.target);
            case 1:
                return ControlsContainerViewModel.s((ControlsContainerViewModel) this.target);
            case 2:
                // The owner is passed twice: as itself and through its k field.
                d00.g_2 owner = (d00.g_2) this.target;
                return b2_2.a(owner, owner.k);
            default:
                m0_2 serializer = ((a2_2) this.target).b;
                // Falls back to c2_2.a when b is null or childSerializers returns null, so a
                // missing serializer or array still yields c2_2.a.
                return (serializer == null || (kSerializerArr = serializer.childSerializers()) == null) ? c2_2.a : kSerializerArr;
        }
    }
}
