/*
 * Supplies an RxJava Scheduler through getDispatcher, which is annotated as never returning null.
 */
package engine;

import org.jetbrains.annotations.NotNull;

public interface DispatcherProvider {
    @NotNull
    io.reactivex.Scheduler getDispatcher();
}
