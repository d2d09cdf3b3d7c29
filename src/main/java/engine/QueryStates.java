/*
 * Exposes an Observable of pairs, each pairing a String with a String-keyed map of QueryState
 * values.
 */
package engine;

import com.permutive.android.engine.model.QueryState;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface QueryStates {
    @NotNull
    io.reactivex.Observable<kotlin.Pair<String, Map<String, QueryState>>> getQueryStates();
}
