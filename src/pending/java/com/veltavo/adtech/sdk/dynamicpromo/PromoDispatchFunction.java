/*
 * Two-argument function whose stored index picks one of six static calls or field reads; the index
 * is final, so a given instance runs the same branch on every invoke.
 */
package com.veltavo.adtech.sdk.dynamicpromo;

import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.di.PlayerModulesKt;

import g0.f_2;

import ht.a_2;

import lw.Function2;

import q1.o_2;

import wv.r_2;

// Shared lambda class; dispatchIndex selects the body.
public final class PromoDispatchFunction implements Function2 {
    public final int dispatchIndex;

    public PromoDispatchFunction(int dispatchIndex) {
        this.dispatchIndex = dispatchIndex;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.dispatchIndex) {
            case 0:
                return PromoEventBeaconingPlugin.isSameSkipRange((r_2) first, (r_2) second);
            case 1:
                return PlayerModulesKt.provideVolumeControlsHandler((a_2) first, (et.a_2) second);
            case 2:
                return PlayerModulesKt.createExoPlayerEventHandler((a_2) first, (et.a_2) second);
            case 3:
                return PlayerModulesKt.createDrmInsufficientOutputProtectionRecoveryUseCase((a_2) first, (et.a_2) second);
            case 4:
                // The cast makes a non-null first argument of another type throw
                // ClassCastException; its value is otherwise unused, and the result is field a of
                // the second argument.
                f_2 ignored = (f_2) first;
                return ((o_2) second).a;
            // Index 5 lands here, as does any value outside 0 to 4, including negatives.
            default:
                return CastModuleKt.provideCastCommandHandler((a_2) first, (et.a_2) second);
        }
    }
}
