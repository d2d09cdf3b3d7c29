/*
 * Routes a two-argument call to one of four static callbacks, picked by the index set at
 * construction. The captured target goes first and both arguments follow. All casts happen inside
 * invoke, so a mismatch between index, target and arguments shows only when the instance is
 * called.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper;
import com.veltavo.player.common.core.Player;
import com.veltavo.player.ui.core.di.PlayerUIModulesKt;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesView;

import lw.Function2;

import tv.milevex.videolib.beam.RetryInterceptor;
import tv.milevex.videolib.beam.RetryInterceptorConfiguration;

// Forwards the captured target and both arguments to one of several callbacks, chosen by index.
public final class DispatchingBiFunction implements Function2  {
    public final int index;
    public final Object target;
    public DispatchingBiFunction(int i, Object obj) {
        index = i;
        target = obj;
    }
    @Override
    public final Object invoke(final Object obj1, final Object obj2) {
        // Indices 0, 1 and 2 select their cases. Index 3 and every other value, negative ones
        // included, reach the default.
        switch (index) {
            case 0:
                // The first argument must be a wv.r_2 and the second a ModuleInputEvent.
                return BuildChapterEventStreamObservableKt.reduceChapterState((EventStreamMapper) target, (wv.r_2) obj1, (ModuleInputEvent) obj2);
            case 1:
                // Both arguments must be RatingsAndAdvisoriesView instances.
                return RatingsAndAdvisoriesOverlayViewModel.combineClientProvidedViews((RatingsAndAdvisoriesOverlayViewModel) target, (RatingsAndAdvisoriesView) obj1, (RatingsAndAdvisoriesView) obj2);
            case 2:
                return PlayerUIModulesKt.createListeningModeManager((Player) target, (ht.a_2) obj1, (et.a_2) obj2);
            default:
                // Function2 here is lw.Function2 from the import, so the target must implement
                // that interface; the arguments must be an UpdateRetryConfigContext and a
                // Throwable.
                return RetryInterceptorConfiguration.updateRetryConfig((Function2) target, (RetryInterceptor.UpdateRetryConfigContext) obj1, (Throwable) obj2);
        }
    }
}
