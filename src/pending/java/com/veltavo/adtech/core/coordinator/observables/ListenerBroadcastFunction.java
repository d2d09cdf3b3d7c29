/*
 * Maps a single input through one of ten branches picked by a fixed integer. Nine call static
 * helpers and return their results. Selector 8 instead fans the input out to each listener in the
 * shared list h0.l_2.i. That branch synchronizes on h0.l_2.c, so its loop never overlaps other
 * code that locks the same object.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.core.modules.events.TimelineContextStreamEvent;
import com.veltavo.adtech.eventstreams.module.observables.BuildChapterEventStreamObservableKt;
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilder;
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilderKt;
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPlugin;
import com.veltavo.adtech.sdk.ticketstub.playerservices.TicketStubPlayerEventsImpl;
import com.veltavo.player.cast.CastEventObserverImpl;
import com.veltavo.player.common.events.PlaybackEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.RangeChangeEvent;
import com.veltavo.player.di.PlayerModulesKt;
import com.veltavo.player.ui.core.overlay.OverlayCoordinator;

import java.util.List;

import wv.j0_2;

/** One-argument function whose body is picked by {@code selector}. */
public final class ListenerBroadcastFunction implements lw.l_2 {
    /**
     * Final and read on each invoke. Values 0 to 8 name their branches and any other value runs
     * the default.
     */
    public final int selector;

    public ListenerBroadcastFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.selector) {
            case 0:
                return BuildLastContentPositionWatchedObservableKt.contentPositionOf((TimelineContextStreamEvent) item);
            case 1:
                return BuildChapterEventStreamObservableKt.selectChapterOutput((ModuleInputEvent) item);
            case 2:
                return AdTechCompatPluginCreatorBuilderKt.invokeBuilderLambda((AdTechCompatPluginCreatorBuilder) item);
            case 3:
                return BuildComscoreEventObservableKt.toMediaFirstFrame((RangeChangeEvent.ActiveRangeChangeEvent) item);
            case 4:
                return LinearAdTrackingPlugin.isNotFirstFrameRender((PlaybackStateEvent) item);
            case 5:
                return TicketStubPlayerEventsImpl.toPlaybackState((PlaybackEvent) item);
            case 6:
                return CastEventObserverImpl.isBuffering((Boolean) item);
            case 7:
                return PlayerModulesKt.declareDrmScopeDefinitions((jt.c_2) item);
            case 8:
                // Pass the value to every registered listener while holding the shared lock.
                synchronized (h0.l_2.c) {
                    List listeners = (List) h0.l_2.i;
                    // size is read once. With three listeners, i runs 0, 1, 2 even if a listener
                    // adds a fourth during the loop, and removing one mid-loop makes get(i) throw
                    // IndexOutOfBoundsException.
                    int size = listeners.size();
                    for (int i = 0; i < size; i++) {
                        ((lw.l_2) listeners.get(i)).invoke(item);
                    }
                }
                // Listener return values are dropped and j0_2.a is returned instead. A listener
                // that throws ends the loop, skips the later listeners and releases the lock as
                // the exception leaves the block.
                return j0_2.a;
            default:
                return OverlayCoordinator.isPlaybackInfoResolutionStartEvent((PlaybackStateEvent) item);
        }
    }
}
