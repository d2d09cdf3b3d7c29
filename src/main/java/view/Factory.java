/*
 * Interface for an apply call that takes a Continuation, with a shared DEFAULT size resolver that
 * resolves to coil3's original size through RealSizeResolver.
 */
package view;

import coil3.size.RealSizeResolver;
import coil3.size.Size;
import coil3.size.SizeResolver;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface Factory {
    @NotNull
    SizeResolver DEFAULT = createDefault();


    static SizeResolver createDefault() {
        Size chapterProgressFunction = Size.ORIGINAL;
        return new RealSizeResolver(chapterProgressFunction);
    }
    Object apply(@NotNull Continuation continuation);
}
