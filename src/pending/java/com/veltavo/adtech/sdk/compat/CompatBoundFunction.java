/*
 * Adapts a two-argument invoke to one of two static callbacks, chosen by the kind fixed at
 * construction, with this$0 supplying the bound first argument of that callback.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.sdk.compat.rangesignaling.CompatRangeChanged;
import com.veltavo.player.common.models.timeline.Timeline;
import com.veltavo.player.ui.common.util.ImageUtilitiesKt;
import com.veltavo.player.ui.common.util.RetryConfig;

import lw.p_2;

public final class CompatBoundFunction implements p_2 {
    public final int kind;
    public final Object this$0;

    public CompatBoundFunction(int kind, Object target) {
        this.kind = kind;
        this.this$0 = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return AdTechCompatPlugin.onRangeChanged((AdTechCompatPlugin) this.this$0, (CompatRangeChanged) first, (Timeline) second);
            // Every kind other than 0 lands here, so this$0 must then be a RetryConfig and second
            // an Integer, or the casts throw ClassCastException.
            default:
                return ImageUtilitiesKt.onRetry((RetryConfig) this.this$0, (Throwable) first, (Integer) second);
        }
    }
}
