package deferred;

// Stand-in for the deferred position check of the Kantar streaming-measurement library (not served by any
// registry): a jump of the player's position, seen 200 ms earlier, starts a new sample where the player now is.

import analytics.Stream2;

public final class PositionCheck implements Runnable {
    private final int position;
    private final Stream2 stream;

    public PositionCheck(int position, int kind, Stream2 stream) {
        this.position = position;
        this.stream = stream;
    }

    @Override
    public void run() {
        int now = stream.player.getPosition();
        if (now >= position) {
            stream.recordSample(now);
        }
    }
}
