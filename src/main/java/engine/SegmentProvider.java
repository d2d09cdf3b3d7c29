/*
 * Exposes an Observable of pairs, each pairing a String with a list of Integer values.
 */
package engine;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SegmentProvider {
    @NotNull
    io.reactivex.Observable<kotlin.Pair<String, List<Integer>>> getSegments();
}
