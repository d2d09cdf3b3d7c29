package androidx.activity;

import analytics.Stream2;

/**
 * Merged lambda of the measurement library: kind 3 sends the stream's pending report once a checkpoint is reached.
 */
public final class e_2 implements Runnable {
    private final int kind;
    private final Object target;

    public e_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((Stream2) target).send();
    }
}
