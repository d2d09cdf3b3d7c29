/*
 * Cancellation signal with a fixed message whose fillInStackTrace stores an empty stack trace, so
 * creating one captures no frames.
 */
package compose;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;

public final class LeftCompositionException extends CancellationException {

	public LeftCompositionException() {
		super("The coroutine scope left the composition");
	}

	@Override
	@NotNull
	public final Throwable fillInStackTrace() {
		setStackTrace(new StackTraceElement[0]);
		return this;
	}
}
