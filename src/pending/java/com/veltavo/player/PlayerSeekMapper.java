package com.veltavo.player;

import lw.l_2;

/**
 * Fixes player and value, so each call adds only the Long input for DefaultPlayer.b.
 */
public final class PlayerSeekMapper implements l_2 {
    public final long value;

    public final DefaultPlayer player;

    public PlayerSeekMapper(DefaultPlayer defaultPlayer, long value) {
        this.player = defaultPlayer;
        this.value = value;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        return DefaultPlayer.b(this.player, this.value, (Long) input);
    }
}
