/*
 * Hands each accepted value, together with a captured function object, to a static consume method
 * chosen by the integer id, and returns nothing. The function field is typed only by the shared
 * interface, and each case downcasts it to the concrete class its target expects, so the id and
 * the function given to the constructor must agree. Any id other than 0 to 6 goes to the plugin
 * manager branch.
 */
package com.veltavo.adtech.core.modules.events;

import com.veltavo.adtech.freewheel.videoview.module.VideoViewModule;
import com.veltavo.player.DefaultPlayer;
import com.veltavo.player.plugin.PluginManager;
import com.veltavo.player.tracks.ExoPlayerPreferredVideoMimeTypesHolder;
import com.veltavo.player.ui.common.util.ImageUtilitiesKt;
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsViewModel;
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlay;

import lw.l_2;

public final class EventConsumer2 implements consumers.ValueConsumer {
    // Selects which of the shared consumer bodies this instance runs.
    public final int id;
    /**
     * Captured function handed to the selected consumer; its concrete class must match the cast in
     * the branch chosen by id, or accept throws ClassCastException.
     */
    public final l_2 function;

    public EventConsumer2(int i, l_2 function) {
        this.id = i;
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        // Unlike the function classes, this passes the accepted value on uncast as Object; the
        // captured function is the only thing cast.
        switch (this.id) {
            case 0:
                ModuleInputEventObservableExtKt.acceptMappedEvent((StreamEventMapperFunction) this.function, obj);
                return;
            case 1:
                VideoViewModule.consumeWith((com.veltavo.adtech.core.coordinator.observables.IndexedTargetFunction) this.function, obj);
                return;
            case 2:
                DefaultPlayer.consumeWith((com.veltavo.player.PreferencesLoadMapper) this.function, obj);
                return;
            case 3:
                ExoPlayerPreferredVideoMimeTypesHolder.consumeWith((com.veltavo.adtech.core.coordinator.observables.IndexedTargetFunction) this.function, obj);
                return;
            case 4:
                ImageUtilitiesKt.consumeWith((com.veltavo.adtech.common.SwitchedInvoker) this.function, obj);
                return;
            case 5:
                NonPlaybackControlsViewModel.consumeWith((controls.ControlsEventFunction) this.function, obj);
                return;
            case 6:
                WatermarkOverlay.consumeWith((com.veltavo.adtech.common.SwitchedInvoker) this.function, obj);
                return;
            default:
                PluginManager.consumeWith((com.veltavo.adtech.core.coordinator.observables.IndexedTargetFunction) this.function, obj);
                return;
        }
    }
}
