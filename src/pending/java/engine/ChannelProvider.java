package engine;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes a channel; the result is declared never null.
 */
public interface ChannelProvider {
    @NotNull
    tv.a_2 getChannel();
}
