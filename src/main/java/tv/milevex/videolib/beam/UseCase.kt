/*
 * A sealed tag whose four variants choose between a suspending call that returns one result and a
 * call that returns a Flow, each with or without one input.
 */
package tv.milevex.videolib.beam

import kotlinx.coroutines.flow.Flow

/**
 * Tagging interface
 */
public sealed interface UseCase {

    public interface Suspending<R> : UseCase {
        public suspend operator fun invoke(): R
    }

    public interface SuspendingParameterized<T, R> : UseCase {
        public suspend operator fun invoke(input: T): R
    }

    public interface AsyncStream<R> : UseCase {
        public operator fun invoke(): Flow<R>
    }

    public interface AsyncStreamParameterized<T, R> : UseCase {
        public operator fun invoke(input: T): Flow<R>
    }
}
