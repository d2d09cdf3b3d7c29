package analytics;

import android.text.TextUtils;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracker holding the measured streams. The single instance is obtained through
 * {@link #getInstance(String, String, Context, String) getInstance}; streams are
 * created with {@link #createStream(Player2, Map) createStream}.
 */
public final class Tracker extends BaseTracker {
	public static Tracker instance;

	/**
	 * Obtain the sole instance of this class.
	 *
	 * @param site         the site to measure.
	 * @param appName      The application name to measure.
	 * @param applContext  the context passed to the tracker.
	 * @param market       Market that will be attached to all events.
	 *
	 * @return The sole instance of this class.
	 * @throws RuntimeException if site, application name or market differ from the first call.
	 */
	public static Tracker getInstance(String site, String appName, Context applContext, String market) {
		// Assigned on every call, including when an existing instance is returned.
		variant = "universal";
		Tracker t;
		// The first call creates the instance; later calls only check their arguments against it.
		if (instance == null) {
			instance = new Tracker(site, appName, applContext, market);
		} else {
			t = instance;
			// Comparison is exact and case-sensitive; a different Context is not checked.
			if (!t.site.equals(site)
					|| !t.appName.equals(appName) || !t.market.equals(market))
				throw new RuntimeException("It is not allowed to change the site, application name or market during measurement!");
		}
		return instance;
	}

	public Tracker(String site, String appName, Context applContext, String market) {
		super(site, appName, applContext, market);
	}

	/**
	 * Creates a new stream object bound to the given player and makes it the
	 * current stream.
	 * <p/>
	 * <b> Required fields for atts are:</b>
	 * <ul>
	 * <li>"stream" or "name": the stream name, which MUST NOT be empty.
	 * </ul>
	 * <p/>
	 * <b> Optional fields for atts are:</b>
	 * <ul>
	 * <li>"dur" or "duration": the full stream duration, as a number or a
	 * parsable string. If missing, {@link Player2#getDuration() getDuration}
	 * is used.
	 * </ul>
	 *
	 * @param player this is the player implemented by the application.
	 * @param atts   attributes for the stream. These attributes will be attached
	 *               to all requests sent by this stream.
	 */
	public static Stream2 createStream(Player2 player, Map atts) {
		// getInstance must have run first, or tracker.reportInterval below throws
		// NullPointerException.
		Tracker tracker = instance;
		if (player == null || atts == null) {
			throw new NullPointerException("the stream and atts parameter may not be null");
		}
		// "stream" wins over "name"; a non-String value throws ClassCastException.
		String name = (String) atts.get("stream");
		if (name == null) {
			name = (String) atts.get("name");
		}
		if (name == null) {
			throw new IllegalArgumentException("missing mandatory 'stream' property in atts");
		}
		// Names that are only whitespace are rejected as well.
		if (name.trim().isEmpty()) {
			throw new IllegalArgumentException("mandatory 'stream' property in atts is empty");
		}
		Stream2 stream = new Stream2(0);
		stream.lastSample = null;
		stream.pending = true;
		stream.finished = false;
		stream.checkpointIndex = 0;
		stream.tracker = tracker;
		stream.player = player;
		stream.uid = "";
		// Random part is at most 1E10 in base 36, e.g. 1E10 gives "4ldqpds", so its length varies.
		String random = Long.toString(Math.round(Math.random() * 1E10), 36);
		// Base-36 millis followed directly by the random part, with no separator.
		String uid = TextUtils.concat(Long.toString(System.currentTimeMillis(), 36), random).toString();
		stream.uid = uid;
		// Both start values are in seconds; their difference turns later elapsed readings into
		// epoch seconds.
		stream.startElapsed = SystemClock.elapsedRealtime() / 1000L;
		Object[] sample = new Object[3];
		long startEpoch = stream.startEpoch = System.currentTimeMillis() / 1000L;
		// First sample: start and latest position 0, time as base-36 epoch seconds.
		sample[0] = new Integer(0);
		sample[1] = new Integer(0);
		sample[2] = "" + Long.toString(startEpoch, 36);
		stream.lastSample = sample;
		// Shallow copy, so later changes to the caller's map don't reach this stream.
		stream.attributes = new HashMap<>(atts);
		(stream.positions = new ArrayList<>()).add(stream.lastSample);
		stream.checkpointIndex = 0;
		// Default interval, replaced below by the first checkpoint if one exists.
		stream.interval = tracker.reportInterval;
		stream.checkpoints = tracker.checkpoints;
		// Runs before the duration is parsed, so a bad duration throws after a task was already
		// posted.
		stream.scheduleCheckpoint();
		Object duration = atts.get("dur");
		if (duration == null) {
			duration = atts.get("duration");
		}
		if (duration != null) {
			// Fractions are truncated, e.g. 90.7 becomes 90.
			if (duration instanceof Number) {
				stream.duration = ((Number) duration).intValue();
			} else {
				try {
					// Strings must be whole integers; "90.5" fails and is rethrown as
					// IllegalArgumentException.
					stream.duration = Integer.parseInt(duration.toString());
				} catch (Exception e) {
					throw new IllegalArgumentException("could not parse duration: " + duration.toString());
				}
			}
		}
		// The flusher, refresh task and finish all lock this same map.
		synchronized (tracker.streams) {
			Stream2 previous = (Stream2) tracker.streams.get(new String(uid));
			tracker.currentStream = stream;
			// Off the main thread finish removes this uid at once, so put must come after it.
			if (previous != null) {
				previous.finish();
			}
			tracker.streams.put(new String(uid), stream);
		}
		return stream;
	}
}
