/*
 * Names three playback states: seek started, seek finished and playing.
 */
package unnamed;

public enum PlaybackState2 {
  SEEK_START,
  SEEK_COMPLETE,
  PLAYING
}
