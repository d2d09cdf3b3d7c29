/*
 * Posted as a Runnable with a selector and two untyped arguments. Kind 0 casts them to a
 * PlayerSDKPlayerManager and an AvailableAudioTracksChangeEvent and forwards both to
 * dispatchAvailableAudioTracks. Any other kind casts them to f_2 and h.d_2 and folds the event's
 * fields into the f_2 instance. Only the call that leaves t at zero goes on to match up the
 * timelines, work out a position and call v.
 */
package tv.milevex.videolib;

import asserts.Checks;

import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.h;
import com.google.android.exoplayer2.q_2;

import java.util.Arrays;
import java.util.List;

import media.BasePeriodId;

import playback.PlaybackState;
import playback.PlaylistTimeline;

/**
 * Either forwards an audio track change to the player manager or applies a
 * pending playback state update to the player, selected by {@code kind}.
 */
public final class PlayerTimelineRunnable implements Runnable {
    public final int kind;
    public final Object player;
    public final Object event;

    public PlayerTimelineRunnable(int kind, Object player, Object event) {
        this.kind = kind;
        this.player = player;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerSDKPlayerManager.dispatchAvailableAudioTracks((PlayerSDKPlayerManager)this.player, (AvailableAudioTracksChangeEvent)this.event);
                return;
            default:
                f_2 exoPlayer = (f_2)this.player;
                h.d_2 event = (h.d_2)this.event;
                // The subtraction runs on every call, but the block further down runs only on the
                // call that brings t to exactly zero. Earlier calls only record e, g and the v
                // flag.
                exoPlayer.t -= event.c;
                // The flags d and f decide whether e and g are copied. Once v is set here, it
                // stays true until it is cleared below, so a flag raised by an earlier call still
                // counts when t reaches zero.
                if (event.d) {
                    exoPlayer.u_2 = event.e;
                    exoPlayer.v = true;
                }

                if (event.f) {
                    exoPlayer.w = event.g;
                }

                if (exoPlayer.t == 0) {
                    q_2 timeline = event.b.timeline;
                    // B and C are reset only on the change where the stored timeline in A gives
                    // false for p() and the new timeline gives true.
                    if (!exoPlayer.A.timeline.p() && timeline.p()) {
                        exoPlayer.B = -1;
                        exoPlayer.C = 0L;
                    }

                    long positionMs;
                    if (!timeline.p()) {
                        List<q_2> timelines = Arrays.asList(((PlaylistTimeline)timeline).timelines);
                        // The count of parts must equal the size of l before each entry's b is
                        // replaced by the part at the same index.
                        Checks.checkState(timelines.size() == exoPlayer.l.size());

                        for(int i = 0; i < timelines.size(); ++i) {
                            exoPlayer.l.get(i).b = (q_2)timelines.get(i);
                        }
                    }

                    boolean positionDiscontinuity;
                    // positionDiscontinuity is true only if v was set and the period id or start
                    // position differs from the one in A. Otherwise the constant below is passed
                    // as the position.
                    if (exoPlayer.v) {
                        positionDiscontinuity = !event.b.periodId.equals(exoPlayer.A.periodId) || event.b.startPositionUs != exoPlayer.A.positionUs;
                        if (positionDiscontinuity) {
                            // For a non-ad period in a timeline where p() is false, the position
                            // is the start position plus field e of the period filled by g. For
                            // example, a start of 5000 with e of 2000 gives 7000.
                            if (!timeline.p() && !event.b.periodId.isAd()) {
                                PlaybackState newPeriodId = event.b;
                                BasePeriodId mediaPeriodHolder = newPeriodId.periodId;
                                long newWindowPositionUs = newPeriodId.startPositionUs;
                                Object newPeriodUid = mediaPeriodHolder.periodUid;
                                q_2.b_2 period = exoPlayer.k_2;
                                timeline.g(newPeriodUid, period);
                                positionMs = newWindowPositionUs + period.e;
                            } else {
                                positionMs = event.b.startPositionUs;
                            }
                        } else {
                            positionMs = -9223372036854775807L;
                        }
                    } else {
                        positionMs = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }

                    // v is cleared before the call, so the next time t reaches zero there is no
                    // discontinuity unless d sets v again.
                    exoPlayer.v = false;
                    exoPlayer.v(event.b, 1, exoPlayer.w, false, positionDiscontinuity, exoPlayer.u_2, positionMs, -1);
                }

        }
    }
}
