/*
 * Holds a kind plus two captured objects and, on each invoke, casts them and the input to the
 * types the selected branch needs before calling one static handler. Branches 0 to 2 treat the
 * input as a Throwable; the last branch treats it as an AudioStateChangeEvent, so the kind must
 * match what the caller feeds in.
 */
package com.veltavo.adtech.sdk.gemius;

import com.veltavo.player.common.core.Player;
import com.veltavo.player.common.events.AudioStateChangeEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.exoplayer.ExoPlayerEventHandler;
import com.veltavo.player.multiinstance.AudioFocusManager;
import com.veltavo.player.utils.SystemVolumeChangeObserver;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel;

import lw.Function1;

// Shared lambda class; kind selects the body.
public final class GemiusErrorHandler implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object dependency;

    public GemiusErrorHandler(int kind, Object owner, Object dependency) {
        this.kind = kind;
        this.owner = owner;
        this.dependency = dependency;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object owner = this.owner;
        Object dependency = this.dependency;
        switch (kind) {
            case 0:
                return GemiusPlugin.tearDownOnError((GemiusPlugin) owner, (SystemVolumeChangeObserver) dependency, (Throwable) value);
            case 1:
                return ExoPlayerEventHandler.onErrorEventFailure((ExoPlayerEventHandler) owner, (PlaybackStateEvent.ErrorEvent) dependency, (Throwable) value);
            case 2:
                // Here owner must be a String and the view model sits in dependency, the reverse
                // of the other branches, where the class whose method is called comes first.
                return ContentDiscoveryOverlayViewModel.handleTabContentError((String) owner, (ContentDiscoveryOverlayViewModel) dependency, (Throwable) value);
            // Kind 3 and any value other than 0, 1 or 2 reach this branch, so an unexpected kind
            // casts the input to AudioStateChangeEvent and fails if it is a Throwable.
            default:
                return AudioFocusManager.onAudioStateChange((AudioFocusManager) owner, (Player) dependency, (AudioStateChangeEvent) value);
        }
    }
}
