/*
 * Supplies an Engine for a given pool size, plus a dispatcher.
 */
package engine;

import org.jetbrains.annotations.NotNull;

public interface EngineFactory {
    @NotNull
    Engine getEngine(int poolSize);

    @NotNull
    tu.s_2 getDispatcher();
}
