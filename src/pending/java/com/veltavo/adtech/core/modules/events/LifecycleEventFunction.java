/*
 * Forwards one argument, together with two captured objects, to one of two static functions chosen
 * by id. Id 0 builds a playback input event from captured init stream data and metadata; any other
 * id passes a lifecycle event to a lifecycle observer along with its observers manager.
 */
package com.veltavo.adtech.core.modules.events;

import com.veltavo.player.common.events.LifecycleEvent;
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager;
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver;

import lw.l_2;

public final class LifecycleEventFunction implements l_2 {
    // Selects which of the shared function bodies this instance runs.
    public final int id;
    /**
     * Both captured fields are typed Object because their required types differ between the two
     * branches.
     */
    public final Object first;
    public final Object second;

    public LifecycleEventFunction(int i, Object first, Object second) {
        this.id = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return ModuleInputEventObservableExtKt.toPlaybackInputEvent((LoadedInitStreamData) this.first, (LoadedMetadata) this.second, (PlaybackEvent) obj);
            default:
                return PlayerLifecycleObserver.onLifecycleEvent((PlayerLifecycleObserver) this.first, (LifecycleObserversManager) this.second, (LifecycleEvent) obj);
        }
    }
}
