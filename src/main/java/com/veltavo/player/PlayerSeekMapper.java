package com.veltavo.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fixes player and value (the scrub step per tick); each call is one tick of DefaultPlayer.onScrubTick.
 */
public final class PlayerSeekMapper implements Function1 {
    public final long value;

    public final DefaultPlayer player;

    public PlayerSeekMapper(DefaultPlayer defaultPlayer, long value) {
        this.player = defaultPlayer;
        this.value = value;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        this.player.onScrubTick$beam_tv(this.value);
        return Unit.INSTANCE;
    }
}
