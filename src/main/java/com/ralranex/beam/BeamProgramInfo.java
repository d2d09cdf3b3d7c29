package com.ralranex.beam;

/** One program of a home channel or Watch Next, as the engine builds it from Bolt entities. */
public class BeamProgramInfo {
    public String targetUri;
    public String title;
    public String seriesId;
    public String description;
    public String posterUri;
    public String ratingCode;
    public boolean isEpisode;
    public boolean isNextEpisode;
    public boolean isNew;
    public boolean isPlaying;
    public boolean isPaused;
    public int seasonNumber;
    public int episodeNumber;
    public long durationMs;
    public long markerPositionMs;
    public long creditsPositionMs;
    public long lastWatchedTimeMs;
    public long endDateMs;
}
