/*
 * Exposes a BehaviorSubject channel through getChannel, which is annotated as never null.
 */
package engine;

import org.jetbrains.annotations.NotNull;

public interface ChannelProvider {
    @NotNull
    io.reactivex.subjects.BehaviorSubject getChannel();
}
