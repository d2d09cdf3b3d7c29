package collections;

import java.util.concurrent.CountDownLatch;

public final class BlockingLatch extends CountDownLatch implements xu.g_2, xu.a_2 {
    public Throwable error;

    public BlockingLatch(int count) {
        super(count);
    }

    @Override
    public final void accept(Object t) throws Exception {
        // The error is stored before countDown, so threads returning from await see it.
        error = (Throwable) t;
        countDown();
    }

    @Override
    public final void run() {
        countDown();
    }
}
