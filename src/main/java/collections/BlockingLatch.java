/*
 * A CountDownLatch that also acts as an RxJava error Consumer and completion Action: either
 * callback counts down once, and accept first stores the received Throwable in error.
 */
package collections;

import java.util.concurrent.CountDownLatch;

public final class BlockingLatch extends CountDownLatch implements io.reactivex.functions.Consumer, io.reactivex.functions.Action {
    public Throwable error;

    public BlockingLatch(int count) {
        super(count);
    }

    @Override
    public final void accept(Object t) throws Exception {
        error = (Throwable) t;
        countDown();
    }

    @Override
    public final void run() {
        countDown();
    }
}
