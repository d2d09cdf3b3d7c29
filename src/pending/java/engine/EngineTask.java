package engine;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a run() method to the query state stream of QueryStateProvider.
 */
public interface EngineTask extends QueryStateProvider {
    @NotNull
    hv.i run();
}
