/*
 * Runs one of four actions on a stored target, chosen by an integer kind, through a single invoke
 * method. Each branch casts the target to the type it expects, so kind and target must be paired
 * to match. Kinds 0 and 1 look up a view on the target, and kind 2 builds a cache from a builder's
 * context. Any other kind takes the default branch.
 */
package com.veltavo.adtech.sdk.ad.ui;

import android.app.ActivityManager;
import android.content.Context;

import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;

import net.oblafen.j_2;

import q7.f_2;

public final class OverlayInvoker implements lw.a_2 {

    /**
     * Values other than 0, 1 and 2 fall through to the default branch.
     */
    public final int kind;

    public final Object target;

    public OverlayInvoker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ServerSideAdOverlayView.findTxtAdCountdownTimer((ServerSideAdOverlayView) this.target);
            case 1:
                return PlayerErrorView.findDescriptiveErrorLayout((PlayerErrorView) this.target);
            case 2: {
                // Builds a cache whose size is a percentage of memory; the percentage is lower on low-RAM devices.
                j_2.a_2 builder = (j_2.a_2) this.target;
                q7.b_2.a_2 cacheBuilder = new q7.b_2.a_2();
                Context context = builder.a;
                // The default fraction is 0.2, lowered to 0.15 when the ActivityManager reports a
                // low-RAM device.
                double percent = 0.2;
                // Any exception from the lookup or the cast leaves percent at 0.2.
                try {
                    Object systemService = context.getSystemService(ActivityManager.class);
                    if (((ActivityManager) systemService).isLowRamDevice()) {
                        percent = 0.15;
                    }
                } catch (Exception e) {
                    // keep the default percentage
                }
                // Written as negated comparisons, the check also rejects NaN, because every
                // comparison with NaN is false.
                if (!(0.0 <= percent) || !(percent <= 1.0)) {
                    throw new IllegalArgumentException("percent must be in the range [0.0, 1.0].");
                }
                cacheBuilder.a = new q7.a_2(context, percent);
                // The same instance is passed to both constructors below, so the two share it.
                f_2 fallbackCache = new f_2();
                q7.a_2 sizeFactory = cacheBuilder.a;
                if (sizeFactory == null) {
                    throw new IllegalStateException("maxSizeBytesFactory == null");
                }
                long maxSize = ((Number) sizeFactory.invoke()).longValue();
                q7.e_2 sizedCache = new q7.e_2(maxSize, fallbackCache);
                return new q7.d_2(sizedCache, fallbackCache);
            }
            default:
                // The target must be a k7.b_2 here.
                return k7.b_2.b((k7.b_2) this.target);
        }
    }
}
