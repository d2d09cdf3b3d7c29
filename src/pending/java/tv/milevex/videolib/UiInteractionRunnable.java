/*
 * Posted as a Runnable with a selector and two arguments. Kind 0 passes a UIInteractionEvent and a
 * PlayerSDKPlayerManager to dispatchKeyPressEvent. Any other kind reads a CompositionLoader's
 * status and hands it to a ConditionPredicate.
 */
package tv.milevex.videolib;

import com.veltavo.player.ui.common.events.UIInteractionEvent;

import composition.CompositionLoader;

import condition.ConditionPredicate;

/**
 * Either forwards a UI interaction to the player manager or reports a loader's
 * status to a predicate, selected by {@code kind}.
 */
public final class UiInteractionRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public UiInteractionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerSDKPlayerManager.dispatchKeyPressEvent((UIInteractionEvent)this.first, (PlayerSDKPlayerManager)this.second);
                return;
            default:
                CompositionLoader loader = (CompositionLoader)this.first;
                ConditionPredicate predicate = (ConditionPredicate)this.second;
                int lastStatus;
                // status is read while holding loader.lock, but test runs after the lock is
                // released. The predicate therefore never runs under the lock and may see a value
                // that has since changed.
                synchronized(loader.lock) {
                    lastStatus = loader.status;
                }

                predicate.test(lastStatus);
        }
    }
}
