/*
 * Shared timing values, job ids, channel markers and extra keys that the launcher-channel
 * scheduler and its job service use to agree on which job runs and what data it carries.
 */
package com.ralranex.beam;

/**
 * Constants for use with JobScheduler for updating launcher channels
 */
public class UpdateLauncherChannelsConstants
{
	// Job Scheduler
	public static final long CHANNEL_UPDATE_INTERVAL_MS = 1000 * 60 * 60 * 8;
	/**
	 * All durations are in milliseconds. The regular period is 8 hours with a 4-hour flex window,
	 * and the test pair is 15 minutes with a 5-minute flex. The largest product, 28,800,000, fits
	 * in an int before it is widened to long.
	 */
	public static final long CHANNEL_UPDATE_INTERVAL_FLEX_MS = 1000 * 60 * 60 * 4;
	public static final long CHANNEL_UPDATE_MIN_DURATION_MS = 1000 * 60 * 60;
	public static final long CHANNEL_UPDATE_TEST_INTERVAL_MS = 1000 * 60 * 15;
	public static final long CHANNEL_UPDATE_TEST_INTERVAL_FLEX_MS = 1000 * 60 * 5;

	// different types of jobs
	public static final int JOB_INITIALIZE_CHANNELS = 0;
	/**
	 * These values are passed directly as JobScheduler job ids. Scheduling again with an id that
	 * is already pending replaces that job, so each id should stay unique.
	 */
	public static final int JOB_UPDATE_CHANNELS = 1;
	public static final int JOB_DISABLE_CHANNEL_PROGRAM = 2;
	public static final int JOB_APP_ADDED_WATCH_NEXT_PROGRAM = 3;
	public static final int JOB_APP_DELETE_WATCH_NEXT_PROGRAM = 4;
	public static final int JOB_APP_DELETE_ALL_WATCH_NEXT_PROGRAMS = 5;
	public static final int JOB_USER_ADDED_WATCH_NEXT_PROGRAM = 6;
	public static final int JOB_USER_DELETED_WATCH_NEXT_PROGRAM = 7;
	public static final int JOB_UPDATE_RECOMMENDATIONS = 8;
	public static final int JOB_UPDATE_CHANNELS_IMMEDIATE = 9;
	public static final int JOB_UPDATE_RECOMMENDATIONS_IMMEDIATE = 10;

	public static final int UNKNOWN_CHANNEL = 0;
	public static final int CONTINUE_WATCHING_CHANNEL = 1;

	/**
	 * Keys for the PersistableBundle extras that are attached to scheduled jobs.
	 */
	public static final String EXTRA_FORCE_CREATE_CHANNELS = "forceCreateChannels";
	public static final String EXTRA_BOLT_ID = "boltId";
	public static final String EXTRA_LAST_POSITION = "lastPosition";
	public static final String EXTRA_WATCH_NEXT_TYPE = "watchNextType";

	public enum WatchNextType
	{
		CONTINUE_WATCHING,
		WATCH_NEXT
	}
}
