/*
 * Tracks which ExoPlayer instances have been started and ties their playWhenReady to system audio
 * focus. Players join through markPlayerAsStarted and leave through markPlayerAsStopped, and the
 * pause and resume marks set a per-player needsToBeResumed flag. requestAudioFocusAndPlay asks the
 * AudioManager for focus only from NO_FOCUS. On loss, the focus callback pauses every registered
 * player and records which ones were playing; on gain, it restores exactly that playing state.
 * Every access to the list of player states synchronizes on the list itself.
 */
package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.ExoPlayer;

import android.content.Context;
import android.media.AudioManager;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.milevex.youiengine.CYIActivity;

public class CYIAudioManagerListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Pairs a player with whether it should play when focus returns; entries are matched by
     * reference, not equals.
     */
    public static class PlayerState {
        public boolean needsToBeResumed;
        public ExoPlayer player;

        public PlayerState(ExoPlayer player, boolean needsToBeResumed) {
            this.player = player;
            this.needsToBeResumed = needsToBeResumed;
        }
    }

    /**
     * requestAudioFocusAndPlay switches on the ordinals 0, 1 and 2 in declaration order, so
     * reordering these constants changes its behavior.
     */
    public enum AUDIO_FOCUS_STATE {
        NO_FOCUS,
        REQUESTING_FOCUS,
        HAS_FOCUS
    }

    private AudioManager audioManager;
    /**
     * Holds the players registered by markPlayerAsStarted, at most one entry per player instance.
     */
    private List<PlayerState> startedPlayerStates = new ArrayList();
    private AUDIO_FOCUS_STATE audioFocusState = AUDIO_FOCUS_STATE.NO_FOCUS;

    /**
     * audioManager stays null when there is no current activity at construction time.
     */
    public CYIAudioManagerListener() {
        Context current = CYIActivity.getCurrentActivity();
        if (current != null) {
            this.audioManager = (AudioManager) current.getSystemService("audio");
        }
    }

    // 1 = focus granted, 2 = focus request delayed
    private void handleFocusRequest(ExoPlayer player, int result) {
        // On a grant the player starts at once. On a delay the player is only flagged, so the
        // later gain callback's resumeAllNonExplicitlyPausedPlayers starts it. Any other result
        // changes neither the focus state nor the player.
        if (result == 1) {
            this.audioFocusState = AUDIO_FOCUS_STATE.HAS_FOCUS;
            player.setPlayWhenReady(true);
        } else if (result == 2) {
            this.audioFocusState = AUDIO_FOCUS_STATE.REQUESTING_FOCUS;
            // This has an effect only if the player was already registered by markPlayerAsStarted;
            // an unregistered player is left untouched.
            markPlayerAsResumed(player);
        }
    }

    /**
     * Clears the resume flag of the entry holding this exact player, so a later focus gain keeps
     * it paused; a player that was never started is ignored.
     */
    public void markPlayerAsPaused(ExoPlayer player) {
        synchronized (this.startedPlayerStates) {
            Iterator<PlayerState> it = this.startedPlayerStates.iterator();
            while (it.hasNext()) {
                PlayerState next = it.next();
                if (next.player == player) {
                    next.needsToBeResumed = false;
                    return;
                }
            }
        }
    }

    public void markPlayerAsResumed(ExoPlayer player) {
        synchronized (this.startedPlayerStates) {
            Iterator<PlayerState> it = this.startedPlayerStates.iterator();
            while (it.hasNext()) {
                PlayerState next = it.next();
                if (next.player == player) {
                    next.needsToBeResumed = true;
                    return;
                }
            }
        }
    }

    /**
     * Re-flags an existing entry instead of adding a second one, so each player appears once; new
     * entries start flagged for resume.
     */
    public void markPlayerAsStarted(ExoPlayer player) {
        synchronized (this.startedPlayerStates) {
            Iterator<PlayerState> it = this.startedPlayerStates.iterator();
            while (it.hasNext()) {
                PlayerState next = it.next();
                if (next.player == player) {
                    next.needsToBeResumed = true;
                    return;
                }
            }
            this.startedPlayerStates.add(new PlayerState(player, true));
        }
    }

    /**
     * Removes the player's entry so later focus changes no longer touch it; unknown players are
     * ignored.
     */
    public void markPlayerAsStopped(ExoPlayer player) {
        synchronized (this.startedPlayerStates) {
            Iterator<PlayerState> it = this.startedPlayerStates.iterator();
            while (it.hasNext()) {
                if (it.next().player == player) {
                    it.remove();
                    return;
                }
            }
        }
    }

    // -1 = focus lost, 1 = focus gained
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only -1 and 1 are handled; any other focus change value returns without touching the
        // state or the players.
        if (focusChange == -1) {
            this.audioFocusState = AUDIO_FOCUS_STATE.NO_FOCUS;
            pauseAllPlayingPlayersAndMarkToAutoResume();
        } else {
            if (focusChange != 1) {
                return;
            }
            this.audioFocusState = AUDIO_FOCUS_STATE.HAS_FOCUS;
            resumeAllNonExplicitlyPausedPlayers();
        }
    }

    public void pauseAllPlayingPlayersAndMarkToAutoResume() {
        synchronized (this.startedPlayerStates) {
            Iterator<PlayerState> it = this.startedPlayerStates.iterator();
            while (it.hasNext()) {
                PlayerState next = it.next();
                // Records the playing state before forcing a pause. For example, a player with
                // playWhenReady true gets the flag true and restarts on gain, while one already
                // paused gets false and stays paused.
                next.needsToBeResumed = next.player.getPlayWhenReady();
                next.player.setPlayWhenReady(false);
            }
        }
    }

    public void requestAudioFocusAndPlay(ExoPlayer player) {
        // Ordinal 0 (NO_FOCUS) requests focus. Ordinal 1 (REQUESTING_FOCUS) only flags the player,
        // so the pending grant starts it. Ordinal 2 (HAS_FOCUS) plays at once without a new
        // request.
        int ordinal = this.audioFocusState.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    player.setPlayWhenReady(true);
                    return;
                }
                return;
            } else {
                markPlayerAsResumed(player);
                return;
            }
        }
        // Music stream, permanent focus gain
        handleFocusRequest(player, this.audioManager.requestAudioFocus(this, 3, 1));
    }

    public void resumeAllNonExplicitlyPausedPlayers() {
        synchronized (this.startedPlayerStates) {
            Iterator<PlayerState> it = this.startedPlayerStates.iterator();
            while (it.hasNext()) {
                PlayerState next = it.next();
                // The flag applies both ways: flagged players start, and unflagged players are set
                // not to play.
                next.player.setPlayWhenReady(next.needsToBeResumed);
            }
        }
    }
}
