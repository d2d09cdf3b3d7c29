/*
 * Holds a PlayerSDKPlayerManager and a selector so that one of two static manager calls can be
 * posted as a Runnable. Kind 0 runs dispatchSkipStop, and any other value runs
 * dispatchBufferingStart on the same manager.
 */
package tv.milevex.videolib;

/**
 * Runs one of two deferred player manager calls, selected by {@code kind}.
 */
public final class PlayerTaskRunnable implements Runnable {
    public final int kind;
    public final PlayerSDKPlayerManager manager;

    public PlayerTaskRunnable(PlayerSDKPlayerManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerSDKPlayerManager.dispatchSkipStop(this.manager);
                return;
            default:
                PlayerSDKPlayerManager.dispatchBufferingStart(this.manager);
        }
    }
}
