/*
 * Exposes one non-null RxJava BehaviorSubject, which replays its latest value to new subscribers.
 */
package app.lookalike;

import org.jetbrains.annotations.NotNull;

import io.reactivex.subjects.BehaviorSubject;

public interface ValueProvider {
    @NotNull
    BehaviorSubject getValue();
}
