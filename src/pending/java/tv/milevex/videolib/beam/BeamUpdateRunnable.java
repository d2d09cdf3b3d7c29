/*
 * Kind 0 forwards a ForwardingInstrumentationAPI, a VersionedEvent and an EventPayload to
 * runEmitOnEngine. Any other kind builds a FrozenList.Builder and installs the result as the queue
 * of the PeriodQueueTracker held by the l_2's PlaybackAnalytics. It then refreshes the tracker's
 * period ids and timeline against that analytics object's player.
 */
package tv.milevex.videolib.beam;

import analytics.PlaybackAnalytics;

import com.google.android.exoplayer2.b_2;
import com.google.android.exoplayer2.l_2;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent;

import eventdata.EventPayload;

import lists.FrozenList;
import lists.IndexedList;

import media.Source;

/**
 * Either emits an instrumentation event or updates the tracked media period queue,
 * selected by {@code kind}.
 */
public final class BeamUpdateRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public BeamUpdateRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ForwardingInstrumentationAPI.runEmitOnEngine((ForwardingInstrumentationAPI)this.first, (VersionedEvent)this.second, (EventPayload)this.third);
                return;
            default:
                l_2 eventTime = (l_2)this.first;
                FrozenList.Builder mediaSessionId = (FrozenList.Builder)this.second;
                Source.PeriodId mediaPeriodId = (Source.PeriodId)this.third;
                PlaybackAnalytics activePlaybackTracker = eventTime.c;
                IndexedList rendererFormat = mediaSessionId.build();
                PlaybackAnalytics.PeriodQueueTracker mediaTrackUpdateBuilder = activePlaybackTracker.queueTracker;
                b_2 player = activePlaybackTracker.player;
                // Each getClass call dereferences its receiver, so a null player or tracker fails
                // here before any tracker field is written.
                player.getClass();
                mediaTrackUpdateBuilder.getClass();
                // When the built list is non-empty, its first entry becomes playingPeriodId and
                // the given PeriodId, which must then be non-null, becomes readingPeriodId. An
                // empty list replaces the queue but leaves both ids unchanged.
                mediaTrackUpdateBuilder.queue = FrozenList.copyOf(rendererFormat);
                if (!rendererFormat.isEmpty()) {
                    mediaTrackUpdateBuilder.playingPeriodId = (Source.PeriodId) rendererFormat.get(0);
                    mediaPeriodId.getClass();
                    mediaTrackUpdateBuilder.readingPeriodId = mediaPeriodId;
                }

                // currentPeriodId is computed only while unset, from the player, the new queue,
                // the playing id and the tracker's period. An existing value is kept, and the
                // timeline update below runs on every call either way.
                if (mediaTrackUpdateBuilder.currentPeriodId == null) {
                    mediaTrackUpdateBuilder.currentPeriodId = PlaybackAnalytics.PeriodQueueTracker.findCurrentPeriodId(player, mediaTrackUpdateBuilder.queue, mediaTrackUpdateBuilder.playingPeriodId, mediaTrackUpdateBuilder.period);
                }

                mediaTrackUpdateBuilder.updateTimeline(player.getCurrentTimeline());
        }
    }
}
