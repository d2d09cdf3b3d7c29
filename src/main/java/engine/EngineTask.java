package engine;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a run() method to the query state stream of QueryStates.
 */
public interface EngineTask extends QueryStates {
    @NotNull
    io.reactivex.Completable run();
}
