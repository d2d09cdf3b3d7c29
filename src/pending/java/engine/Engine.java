/*
 * Declares a Closeable engine contract. It covers result and error callbacks, fetching by key, and
 * deleting and looking up queries. It also covers adding events and items, updating, merging,
 * reading and setting state, starting, pausing and resuming an Environment, and listing keys.
 */
package engine;

import com.permutive.android.engine.model.Environment;
import com.permutive.android.engine.model.Event;
import com.permutive.android.engine.model.QueryState;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface Engine extends Closeable {

    /**
     * Both callbacks take a String argument; they are set together in one call.
     */
    void setCallbacks(@NotNull lw.l_2<? super String, wv.j0_2> dispatchResult, @NotNull lw.l_2<? super String, wv.j0_2> dispatchError);

    @NotNull
    Object fetch(@NotNull String key);

    void deleteQuery(@NotNull String queryName);

    void addEvents(@NotNull List<Event> events);

    void updateStates(@NotNull LinkedHashMap stateMap);

    @NotNull
    String lookupQuery(@NotNull String queryName);

    /**
     * Takes old and new maps of StateSyncQueryState and returns a String rather than a map.
     */
    @NotNull
    String mergeStates(@NotNull Map<String, QueryState.StateSyncQueryState> oldState, @NotNull Map<String, QueryState.StateSyncQueryState> newState);

    @NotNull
    wv.r_2<String, String> getLatestState();

    void setState(@NotNull Map<String, QueryState.StateSyncQueryState> rehydrateState);

    void onItems(@NotNull ArrayList itemsList);

    void initEnvironment(@NotNull Environment env);

    void pauseEnvironment(@NotNull Environment env);

    void resumeEnvironment(@NotNull Environment env);

    /**
     * Returns the keys as a Set of String, annotated as never null.
     */
    @NotNull
    Set<String> getKeys();
}
