/*
 * Holds a PlayerSDKPlayerManager and a selector so that one of two static manager calls can be
 * posted as a Runnable. Kind 0 runs dispatchPause, and any other value runs runQueuedCallback on
 * the same manager.
 */
package tv.milevex.videolib;

/**
 * Runs one of two deferred player manager calls, selected by {@code kind}.
 */
public final class PlayerCallbackRunnable implements Runnable {
    public final int kind;
    public final PlayerSDKPlayerManager manager;

    public PlayerCallbackRunnable(PlayerSDKPlayerManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerSDKPlayerManager.dispatchPause(this.manager);
                return;
            default:
                PlayerSDKPlayerManager.runQueuedCallback(this.manager);
        }
    }
}
