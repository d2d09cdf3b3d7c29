package engine;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Each emitted pair holds a String with its list of Integer values.
 */
public interface SegmentProvider {
    @NotNull
    tu.l_2<wv.r_2<String, List<Integer>>> getSegments();
}
