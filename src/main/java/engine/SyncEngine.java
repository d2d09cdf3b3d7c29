/*
 * Joins item input, a segment stream, a scheduler and Closeable with engine operations: inserting
 * events, creating and updating queries, recording query state, and exposing an Observable of
 * queries. Most parameters are raw Map, List and Set types, so their element types are not checked
 * at compile time.
 */
package engine;

import com.permutive.android.engine.model.LookalikeData;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface SyncEngine extends ListConsumer, SegmentProvider, DispatcherProvider, Closeable {
    void insertEvent(@NotNull String userId, @NotNull String sessionId, @NotNull List events, @NotNull Map sdkMetadata, @NotNull Set segments, @NotNull LookalikeData lookalike, int priority);

    @NotNull
    io.reactivex.Observable getQueries();

    void updateQuery(@NotNull String userId, @NotNull String queryName, @NotNull ArrayList queryParams);

    void recordState(@NotNull String queryName, @NotNull Map stateQuery, @NotNull LookalikeData lookalike, @NotNull Set segments);

    /**
     * Takes segments both as a List and as the Set setToSet, along with currentState and a
     * priority; every object argument is annotated non-null.
     */
    void createQuery(@NotNull String userId, @NotNull String sessionId, @NotNull String queryName, @NotNull Map sdkMetadata, @NotNull List events, @NotNull List segments, @NotNull Map currentState, @NotNull Set setToSet, @NotNull LookalikeData lookalike, int priority);
}
