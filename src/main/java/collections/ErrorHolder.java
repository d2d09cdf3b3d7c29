/*
 * An AtomicReference to a Throwable with no added behavior, giving a shared slot that can hold one
 * error.
 */
package collections;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorHolder extends AtomicReference<Throwable> {
}
