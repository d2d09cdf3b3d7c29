/*
 * Per-stream measuring state. Tracker.createStream seeds the first sample. StreamFlusher calls
 * checkPosition, which reads the player position and then extends the current sample, starts a new
 * one or defers the decision through PositionCheck. RefreshTask calls send; when pending is set,
 * send builds the request maps and either appends an Envelope to the RequestQueue or runs a
 * RequestTask at once. finish sends one last time and removes the stream from tracker.streams by
 * uid.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import deferred.PositionCheck;
import dispatch.RequestTask;
import queue.QueuedRequest;
import queue.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Handles a single measured stream.
 */
public final class Stream2 {
    /**
     * Wall-clock seconds at creation; together with startElapsed it turns elapsedRealtime seconds
     * into epoch seconds.
     */
    public long startEpoch;
    /**
     * Number of position units that must be played since the sample start and since the last
     * report before a report is flagged; each checkpoint replaces it.
     */
    public int interval;
    public int position;
    /**
     * Consecutive checks with an unchanged position; reaching tracker.stallLimit flags a send.
     */
    public int sameCount;
    public int checkpointIndex;
    public int duration;
    public long startElapsed;
    public String uid;
    public HashMap attributes;
    /**
     * Sample currently being extended: [0] start position, [1] latest contiguous position, [2]
     * base-36 timestamp.
     */
    public Object[] lastSample;
    /**
     * Sent as "pst"; it holds lastSample by reference, so in-place updates to [1] show up in the
     * next send.
     */
    public ArrayList positions;
    /**
     * End position of lastSample at the last send.
     */
    public int lastReported;
    public int[] checkpoints;
    public Player2 player;
    public boolean pending;
    public boolean finished;
    public Tracker tracker;
    public int sampleCount;

    /**
     * Starts a new sample whose start and end are both x, unless the stream is finished. The send
     * flag and stall count are reset in both cases.
     */
    public final void recordSample(int x) {
        BaseTracker tracker = this.tracker;
        ArrayList positions = this.positions;
        if (!this.finished) {
            Object[] sample = new Object[3];
            Integer boxed = Integer.valueOf(x);
            sample[0] = boxed;
            sample[1] = boxed;
            // Epoch seconds in base 36; e.g. elapsed 80000 ms, startEpoch 1000, startElapsed 50
            // gives 80 + 1000 - 50 = 1030, written as "sm".
            sample[2] = Integer.toString((int) ((((SystemClock.elapsedRealtime()) / 1000L) + this.startEpoch) - this.startElapsed), 36);
            this.lastSample = sample;
            if (positions.size() < tracker.maxPositions) {
                positions.add(this.lastSample);
            } else {
                positions.add(this.lastSample);
                this.finished = true;
            }
        }
        this.pending = true;
        this.sameCount = 0;
    }

    /**
     * Forces one final send before finished is set, because later calls return at once.
     */
    public final void finish() {
        if (!this.finished) {
            this.pending = true;
            send();
            this.finished = true;
            Tracker tracker = this.tracker;
            String str = this.uid;
            BaseTracker.StreamRemover streamRemover;
            // On the main looper, removal goes to a new StreamRemover thread and this method
            // returns without taking the streams lock.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                streamRemover = new BaseTracker.StreamRemover(tracker, this);
                new Thread(streamRemover).start();
                return;
            }
            synchronized (tracker.streams) {
                tracker.streams.remove(new String(str));
            }
        }
    }

    /**
     * Makes the next checkpoint value the interval and posts a task to the main looper. When
     * checkpoints is null or used up, nothing changes and interval keeps its last value.
     */
    public final void scheduleCheckpoint() {
        int[] checkpoints = this.checkpoints;
        if (checkpoints != null && this.checkpointIndex < checkpoints.length) {
            int i = this.checkpointIndex;
            this.checkpointIndex = i + 1;
            this.interval = checkpoints[i];
            new Handler(Looper.getMainLooper()).post(new androidx.activity.e_2(3, this));
        }
    }

    /**
     * Runs only when pending is set. cloneMap copies the stream attributes and adds uid,
     * positions, vt (seconds since start), duration and player size. cloneMap2 holds the player
     * metadata as strings.
     */
    public final void send() {
        if (this.pending) {
            HashMap cloneMap = new HashMap(this.attributes);
            cloneMap.put("uid", this.uid);
            cloneMap.put("pst", this.positions);
            cloneMap.put("vt", (SystemClock.elapsedRealtime() / 1000) - this.startElapsed);
            // A duration of 0 means none was given in atts, so it is read from the player; if the
            // player also returns 0, it is read again on the next send.
            if (this.duration == 0) {
                this.duration = this.player.getDuration();
            }
            cloneMap.put("dur", this.duration);
            cloneMap.put("sx", this.player.getWidth());
            cloneMap.put("sy", this.player.getHeight());
            BaseTracker tracker = this.tracker;
            Player2.Meta meta = this.player.getMeta();
            boolean casting = this.player.isCasting();
            HashMap cloneMap2 = new HashMap();
            // Concatenating with "" turns a null value into "null" instead of failing.
            cloneMap2.put("pl", "" + meta.getPlayerName());
            cloneMap2.put("plv", "" + meta.getPlayerVersion());
            cloneMap2.put("sx", "" + meta.getScreenWidth());
            cloneMap2.put("sy", "" + meta.getScreenHeight());
            if (tracker.queueRequests) {
                Object[] events = new Object[1];
                Object[] event = new Object[2];
                long elapsedRealtime = (SystemClock.elapsedRealtime()) / 1000;
                Stream2 current = tracker.currentStream;
                // Converts the current time to epoch seconds using the start pair of
                // tracker.currentStream.
                long timestamp = current.startEpoch - current.startElapsed + elapsedRealtime;
                String uid = (String) cloneMap.get("uid");
                Object data = tracker.buildEvent(cloneMap2, cloneMap, casting);
                event[0] = timestamp;
                event[1] = data;
                events[0] = event;
                String payload = tracker.serialize(events);
                Envelope envelope = new Envelope();
                envelope.uid = uid;
                envelope.payload = payload;
                QueuedRequest request = new QueuedRequest();
                request.envelope = envelope;
                RequestQueue queue = tracker.requestQueue;
                synchronized (queue) {
                    synchronized (queue.items) {
                        // When matchesLast accepts the new request, the tail item is dropped, so
                        // the new request replaces it.
                        if (queue.matchesLast(request)) {
                            synchronized (queue.items) {
                                LinkedList items = queue.items;
                                items.remove(items.size() - 1);
                            }
                        }
                        // Eviction runs before the append, so after add the list can hold maxSize
                        // + 1 items.
                        while (queue.items.size() > queue.maxSize) {
                            queue.evict(null);
                        }
                        synchronized (queue.items) {
                            queue.items.add(request);
                        }
                        queue.onChanged();
                    }
                }
                tracker.requestQueue.sendPending();
            } else {
                try {
                    String payload = tracker.serialize(new Object[]{tracker.buildEvent(cloneMap2, cloneMap, casting)});
                    tracker.executor.execute(new RequestTask(1, tracker, payload));
                } catch (Exception e) {
                    tracker.logError("error sending request", e);
                }
            }
            // Later interval checks in checkPosition count from this position.
            this.lastReported = ((Integer) this.lastSample[1]).intValue();
        }
        // Cleared in every case, including when the immediate request threw, so nothing is resent
        // until pending is set again.
        this.pending = false;
    }

    /**
     * Compares the player position with lastSample[1]. An unchanged position counts toward a
     * stall, and movement after a full stall starts a new sample. A jump forward by more than 1 or
     * any step backward is rechecked by PositionCheck after 200 ms. An advance of exactly 1
     * extends the sample.
     */
    public final void checkPosition() {
        BaseTracker tracker = this.tracker;
        int i = tracker.stallLimit;
        this.position = this.player.getPosition();
        if (((Integer) this.lastSample[1]).intValue() == this.position) {
            if (this.sameCount >= 0) {
                this.sameCount++;
                // Equality rather than >= means a long stall flags only one send.
                if (this.sameCount == i) {
                    this.pending = true;
                }
            }
        } else if (this.sameCount >= i) {
            recordSample(this.position);
        } else if (((Integer) this.lastSample[1]).intValue() < this.position - 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new PositionCheck(this.position, 1, this), 200);
        } else if (((Integer) this.lastSample[1]).intValue() > this.position) {
            new Handler(Looper.getMainLooper()).postDelayed(new PositionCheck(this.position, 1, this), 200);
        } else {
            this.lastSample[1] = Integer.valueOf(this.position);
            if (this.position - ((Integer) this.lastSample[0]).intValue() >= this.interval && this.position - this.lastReported >= this.interval) {
                this.pending = true;
                scheduleCheckpoint();
            }
            this.sameCount = 0;
        }
    }

    public Stream2() {
        throw null;
    }

    /**
     * Leaves every field at its default; Tracker.createStream fills them before use.
     */
    public Stream2(int unused) {}
}
