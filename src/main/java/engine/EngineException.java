/*
 * Wraps another Throwable as its cause; because it extends Throwable directly, catch (Exception e)
 * does not catch it.
 */
package engine;

public final class EngineException extends Throwable {
    public EngineException(Throwable th) {
        super(th);
    }
}
