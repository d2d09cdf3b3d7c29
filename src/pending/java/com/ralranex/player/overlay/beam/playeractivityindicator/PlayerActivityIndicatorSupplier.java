/*
 * Supplies a value on invoke by delegating to one of two static methods picked by type. Type 0
 * calls provideLazyValue on a PlayerActivityIndicatorOverlayCreator target, and any other value
 * calls standardAnimationEnded on a PlayerControlsVisibilityManager target.
 */
package com.ralranex.player.overlay.beam.playeractivityindicator;

import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsVisibilityManager;

public final class PlayerActivityIndicatorSupplier implements lw.a_2 {
    public final int type;
    public final Object target;

    public PlayerActivityIndicatorSupplier(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // lw.a_2
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return PlayerActivityIndicatorOverlayCreator.provideLazyValue((PlayerActivityIndicatorOverlayCreator) this.target);
            default:
                return PlayerControlsVisibilityManager.standardAnimationEnded((PlayerControlsVisibilityManager) this.target);
        }
    }
}
