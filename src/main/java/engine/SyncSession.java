/*
 * Shares SyncEngine's parent interfaces and declares session operations. These cover initialise
 * and update with user, session, properties, segments and lookalike data, and synchronous event
 * insertion. They also cover segment removal and lookup, query deletion, adding events, and
 * updating, merging, reading, setting and recording state. Most parameters are raw collection
 * types, so their element types go unchecked at compile time.
 */
package engine;

import com.permutive.android.engine.model.LookalikeData;

import java.io.Closeable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface SyncSession extends ListConsumer, SegmentProvider, DispatcherProvider, Closeable {
    void insertEventSync(@NotNull String event, @NotNull String eventName, @NotNull Map properties, @NotNull LookalikeData lookalikeData);

    void removeSegment(@NotNull String query, @NotNull String state);

    @NotNull
    String getSegment(@NotNull String event, boolean eventName);

    @NotNull
    io.reactivex.Observable getQueries();

    void deleteQuery(@NotNull String queryName);

    void addEvents(@NotNull List events);

    void updateStates(@NotNull LinkedHashMap stateMap);

    /**
     * Takes the old and new state maps and returns a String, not a map.
     */
    @NotNull
    String mergeStates(@NotNull Map oldState, @NotNull Map newState);

    /**
     * Returns a raw kotlin Pair, so its component types are unchecked.
     */
    @NotNull
    kotlin.Pair getLatestState();

    void setState(@NotNull Map rehydrateState);

    void recordState(@NotNull String queryName, @NotNull Map stateQuery, @NotNull LookalikeData lookalike, @NotNull Set segments);

    void initialise(@NotNull String userId, @NotNull String sessionId, @NotNull Map properties, @NotNull Set segments, @NotNull LookalikeData lookalike);

    void update(@NotNull String userId, @NotNull String sessionId, @NotNull Map properties, @NotNull Set segments, @NotNull LookalikeData lookalike);
}
