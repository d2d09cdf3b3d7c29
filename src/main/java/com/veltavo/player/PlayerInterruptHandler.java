/*
 * Keeps a DefaultPlayer and three values chosen at construction, so each later LoadInterruptResult
 * can be delivered together with them. All fields are final, so one instance always reports
 * against the same content and playable.
 */
package com.veltavo.player;

import com.veltavo.player.common.core.LoadInterruptResult;
import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.preload.PrefetchedPlayable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Captures the same load values as PreferencesLoadMapper. Here the input that changes per call is
 * a LoadInterruptResult handed to DefaultPlayer.onLoadInterruptResult.
 */
public final class PlayerInterruptHandler implements Function1 {
    public final boolean flag;

    public final PrefetchedPlayable prefetchedPlayable;

    public final DefaultPlayer player;
    public final ContentMetadata contentMetadata;

    public PlayerInterruptHandler(DefaultPlayer defaultPlayer, ContentMetadata contentMetadata, boolean flag, PrefetchedPlayable prefetchedPlayable) {
        this.player = defaultPlayer;
        this.contentMetadata = contentMetadata;
        this.flag = flag;
        this.prefetchedPlayable = prefetchedPlayable;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        // The cast runs before the call, so an input of another type throws ClassCastException and
        // the player method is never reached; a null input passes the cast.
        this.player.onLoadInterruptResult$beam_tv(this.contentMetadata, this.flag, this.prefetchedPlayable, (LoadInterruptResult) input);
        return Unit.INSTANCE;
    }
}
