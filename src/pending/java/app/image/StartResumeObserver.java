package app.image;

import wv.j0_2;

/**
 * Resumes the continuation with j0_2.a when onStart is called. Other lifecycle events are not
 * handled.
 */
public final class StartResumeObserver implements androidx.lifecycle.d_2
{
    public final oz.k continuation;

    public StartResumeObserver(oz.k continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onStart(androidx.lifecycle.o_2 owner) {
        this.continuation.resumeWith(j0_2.a);
    }
}
