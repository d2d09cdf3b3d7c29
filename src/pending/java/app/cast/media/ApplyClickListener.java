/*
 * Applies the track choices from the track selection dialog when its positive button is pressed.
 * It reads the selected row of the text and audio adapters, adds back active tracks that neither
 * list shows, and sorts the resulting ids. It then submits a SetActiveTracksRequest, or takes the
 * failed-result path when the controller cannot send. Every path ends by cancelling the owner's
 * dialog and clearing its reference. Example: text rows with a values [-1, 5], audio rows [10,
 * 11], active ids [5, 10, 42], text row 0 and audio row 1 chosen: the list becomes [11], then 42
 * is added, giving [11, 42].
 */
package app.cast.media;

import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.cast.MediaTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import common.Checks;

public final class ApplyClickListener implements DialogInterface.OnClickListener {
    public final TrackSelectionDialog owner;
    public final TrackAdapter textAdapter;
    public final TrackAdapter audioAdapter;

    public ApplyClickListener(TrackSelectionDialog owner, TrackAdapter textAdapter, TrackAdapter audioAdapter) {
        this.owner = owner;
        this.textAdapter = textAdapter;
        this.audioAdapter = audioAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // available is true only when onCreate found a controller with a media session and media
        // info, so when it is false there is nothing to apply and the dialog just closes.
        if (!this.owner.available) {
            Dialog dialog = this.owner.dialog;
            if (dialog != null) {
                dialog.cancel();
                this.owner.dialog = null;
                return;
            }
            return;
        }
        // When available is true, onCreate has already stored a non-null controller, so this check
        // holds in that case.
        Checks.checkNotNull(this.owner.remoteMedia);
        // The session can end while the dialog is open, so it is checked again before building a
        // request.
        if (!this.owner.remoteMedia.hasMediaSession()) {
            Dialog dialog = this.owner.dialog;
            if (dialog != null) {
                dialog.cancel();
                this.owner.dialog = null;
                return;
            }
            return;
        }
        ArrayList trackIds = new ArrayList();
        TrackAdapter text = this.textAdapter;
        int textPosition = text.selectedPosition;
        MediaTrack textTrack;
        // A selectedPosition of -1, or any value outside the list, yields no track, so nothing is
        // added for that list.
        if (textPosition >= 0 && textPosition < text.getCount()) {
            textTrack = (MediaTrack) text.getItem(text.selectedPosition);
        } else {
            textTrack = null;
        }
        if (textTrack != null) {
            long textId = textTrack.a;
            // A text entry whose a value is -1 adds no id, so choosing it sends no text track.
            if (textId != -1) {
                trackIds.add(Long.valueOf(textId));
            }
        }
        TrackAdapter audio = this.audioAdapter;
        int audioPosition = audio.selectedPosition;
        MediaTrack audioTrack;
        if (audioPosition >= 0 && audioPosition < audio.getCount()) {
            audioTrack = (MediaTrack) audio.getItem(audio.selectedPosition);
        } else {
            audioTrack = null;
        }
        // Audio has no -1 check: any selected audio row adds its a value.
        if (audioTrack != null) {
            trackIds.add(Long.valueOf(audioTrack.a));
        }
        long[] activeIds = this.owner.activeTrackIds;
        if (activeIds != null && activeIds.length > 0) {
            // Keep active tracks that belong to neither list shown in the dialog
            HashSet listedIds = new HashSet();
            ArrayList audioTracks = this.owner.audioTracks;
            for (int index = 0; index < audioTracks.size(); index++) {
                listedIds.add(Long.valueOf(((MediaTrack) audioTracks.get(index)).a));
            }
            ArrayList textTracks = this.owner.textTracks;
            for (int index = 0; index < textTracks.size(); index++) {
                listedIds.add(Long.valueOf(((MediaTrack) textTracks.get(index)).a));
            }
            for (long activeId : activeIds) {
                Long boxedId = Long.valueOf(activeId);
                if (!listedIds.contains(boxedId)) {
                    trackIds.add(boxedId);
                }
            }
        }
        long[] selectedIds = new long[trackIds.size()];
        for (int index = 0; index < trackIds.size(); index++) {
            selectedIds[index] = ((Long) trackIds.get(index)).longValue();
        }
        // The ids are sorted ascending before sending, whatever order the steps above produced.
        Arrays.sort(selectedIds);
        Checks.checkMainThread();
        // When no request can be sent, failedResult runs instead and the dialog still closes
        // below.
        if (!this.owner.remoteMedia.canSendRequest()) {
            MediaController.failedResult();
        } else {
            MediaController.submit(new SetActiveTracksRequest(this.owner.remoteMedia, selectedIds));
        }
        Dialog dialog = this.owner.dialog;
        if (dialog != null) {
            dialog.cancel();
            this.owner.dialog = null;
        }
    }
}
