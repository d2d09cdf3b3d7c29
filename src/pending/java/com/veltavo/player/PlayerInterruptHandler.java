package com.veltavo.player;

import com.veltavo.player.common.core.LoadInterruptResult;
import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.preload.PrefetchedPlayable;

import lw.l_2;

/**
 * Captures the same load values as PreferencesLoadMapper. Here the input that changes per call is
 * a LoadInterruptResult handed to DefaultPlayer.H.
 */
public final class PlayerInterruptHandler implements l_2 {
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
        return DefaultPlayer.H(this.player, this.contentMetadata, this.flag, this.prefetchedPlayable, (LoadInterruptResult) input);
    }
}
