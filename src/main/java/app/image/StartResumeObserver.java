package app.image;

import kotlin.Unit;

/**
 * Resumes the continuation with Unit when onStart is called. Other lifecycle events are not
 * handled.
 */
public final class StartResumeObserver implements androidx.lifecycle.DefaultLifecycleObserver
{
    public final kotlinx.coroutines.CancellableContinuation continuation;

    public StartResumeObserver(kotlinx.coroutines.CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onStart(androidx.lifecycle.LifecycleOwner owner) {
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
