// Stand-in for the Fire TV integration SDK's playback event (vendor SDK, not on Maven Central).
package com.amazon.tv.developer.sdk.content.personalization.model;

public final class AmazonPlaybackEvent {
    public final long playbackPositionMs;
    public final long creditsPositionMs;
    public final long durationMs;
    public final long eventTimestampMs;
    public final int state;
    public final AmazonContentId contentId;
    public final AmazonProfileId profileId;
    public final boolean offDevice;

    private AmazonPlaybackEvent(Builder b, boolean offDevice) {
        playbackPositionMs = b.playbackPositionMs;
        creditsPositionMs = b.creditsPositionMs;
        durationMs = b.durationMs;
        eventTimestampMs = b.eventTimestampMs;
        state = b.state;
        contentId = b.contentId;
        profileId = b.profileId;
        this.offDevice = offDevice;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return (offDevice ? "offDevice" : "active") + " " + contentId + " state=" + state
                + " position=" + playbackPositionMs + " duration=" + durationMs + " profile=" + profileId;
    }

    public static final class Builder {
        private long playbackPositionMs;
        private long creditsPositionMs;
        private long durationMs;
        private long eventTimestampMs;
        private int state;
        private AmazonContentId contentId;
        private AmazonProfileId profileId;

        public Builder playbackPositionMs(long v) { playbackPositionMs = v; return this; }

        public Builder creditsPositionMs(long v) { creditsPositionMs = v; return this; }

        public Builder durationMs(long v) { durationMs = v; return this; }

        public Builder eventTimestampMs(long v) { eventTimestampMs = v; return this; }

        public Builder state(int v) { state = v; return this; }

        public Builder contentId(AmazonContentId v) { contentId = v; return this; }

        public Builder profileId(AmazonProfileId v) { profileId = v; return this; }

        /** An event of playback happening now, on this device. */
        public AmazonPlaybackEvent buildActiveEvent() {
            if (eventTimestampMs == 0) {
                eventTimestampMs = System.currentTimeMillis();
            }
            return new AmazonPlaybackEvent(this, false);
        }

        /** An event of playback at eventTimestampMs, possibly on another device. */
        public AmazonPlaybackEvent buildOffDeviceEvent() {
            return new AmazonPlaybackEvent(this, true);
        }
    }
}
