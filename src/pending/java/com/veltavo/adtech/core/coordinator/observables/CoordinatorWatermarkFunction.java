/*
 * Binds two untyped values and, by selector, does one of two things. It either turns a BrainState
 * into coordinator events with mapBrainStateToEventsWithLeeway or passes an HTTP response to
 * WatermarkService.decryptFromHeaders, returning that call's result.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.coordinator.CoordinatorConfig;
import com.veltavo.adtech.core.coordinator.helpers.BrainState;
import com.veltavo.adtech.core.modules.events.CoordinatorEventData;
import com.veltavo.player.network.HttpDelegate;
import com.ralranex.player.overlay.beam.watermark.service.WatermarkService;
import com.ralranex.player.overlay.beam.watermark.service.WatermarkServiceRequestData;

/** One-argument function bound to two values, whose body is picked by {@code selector}. */
public final class CoordinatorWatermarkFunction implements lw.l_2 {
    public final int selector;
    /**
     * source and target are untyped because their types depend on selector: CoordinatorEventData
     * and CoordinatorConfig for 0, WatermarkService and WatermarkServiceRequestData for any other
     * value. A mismatch surfaces only as ClassCastException on invoke.
     */
    public final Object source;
    public final Object target;

    public CoordinatorWatermarkFunction(int selector, Object source, Object target) {
        this.selector = selector;
        this.source = source;
        this.target = target;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.selector) {
            case 0:
                return BuildCoordinatorBrainKt.mapBrainStateToEventsWithLeeway((CoordinatorEventData) source, (CoordinatorConfig) target, (BrainState) item);
            default:
                return WatermarkService.decryptFromHeaders((WatermarkService) source, (WatermarkServiceRequestData) target,
                        (HttpDelegate.Response) item);
        }
    }
}
