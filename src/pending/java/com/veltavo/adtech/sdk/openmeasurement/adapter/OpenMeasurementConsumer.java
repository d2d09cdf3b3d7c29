/*
 * Consumer whose kind picks one of three static receivers; each gets the stored target and the raw
 * value, and any result they produce is dropped because accept returns void.
 */
package com.veltavo.adtech.sdk.openmeasurement.adapter;

import com.veltavo.adtech.nielsen.dcr.module.ModuleAdapterCallbackDispatcher;
import com.veltavo.adtech.nielsen.dcr.module.SwitchedMapper;
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter;
import com.ralranex.player.overlay.beam.upnext.PlaybackProgressHandler;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;

import lw.Function1;

import xu.Consumer;

// Shared lambda class; kind selects the body.
public final class OpenMeasurementConsumer implements Consumer {
    public final int kind;
    /**
     * Typed as Function1, but each branch casts it to a narrower type, so the constructor caller
     * must pass an instance matching the kind or accept throws ClassCastException.
     */
    public final Function1 target;

    public OpenMeasurementConsumer(int kind, Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                OpenMeasurementAdapterImpl.notifyInput((ModuleAdapterCallbackDispatcher) this.target, value);
                return;
            case 1:
                UpNextOverlayViewModel.acceptPlaybackProgressEmit((PlaybackProgressHandler) this.target, value);
                return;
            default:
                PlayerAdapter.consumeTimedMetadata((SwitchedMapper) this.target, value);
                return;
        }
    }
}
