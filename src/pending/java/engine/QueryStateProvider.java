package engine;

import com.permutive.android.engine.model.QueryState;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Each emitted pair maps a String to query states keyed by String.
 */
public interface QueryStateProvider {
    @NotNull
    tu.l_2<wv.r_2<String, Map<String, QueryState>>> getQueryStates();
}
