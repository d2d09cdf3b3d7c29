/*
 * A dialog that lets the user choose one text track and one audio track for the current cast
 * media. onCreate finds a connected session's controller and splits the media's tracks into audio
 * and text lists, putting an extra first entry in the text list. It also records the active ids,
 * or marks the dialog unavailable. onCreateDialog turns the lists into TrackAdapters in tabs,
 * checks the rows that match the active ids, and attaches ApplyClickListener and
 * CancelClickListener. Those listeners read the fields here and close the dialog through the
 * shared dialog field.
 */
package app.cast.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;

import java.util.ArrayList;
import java.util.List;

import common.Checks;
import framework.ActiveSession;
import framework.CastManager;
import playback.PlaybackStatus;

public class TrackSelectionDialog extends DialogFragment {
    /**
     * When non-empty, index 0 is the extra entry added in onCreate, and the media's text tracks
     * follow.
     */
    public ArrayList textTracks;
    public ArrayList audioTracks;
    /**
     * Ids active when the dialog was created; an empty array when there is no playback status.
     */
    public long[] activeTrackIds;
    /**
     * The dialog built most recently; the listeners cancel it and set this to null.
     */
    public AlertDialog dialog;
    public MediaController remoteMedia;
    /**
     * False when there is no connected session, no controller, no media session, or no media info
     * or tracks; ApplyClickListener then only closes the dialog.
     */
    public boolean available;

    @Deprecated
    public TrackSelectionDialog() {
    }

    /** Returns the position of the first track whose id is active, or the fallback if none is. */
    public static int findSelectedIndex(ArrayList tracks, long[] trackIds, int fallback) {
        if (!(trackIds == null || tracks == null)) {
            // The outer loop runs over tracks, so the earliest matching track wins whatever the
            // order of trackIds. Example: tracks with a values [7, 9] and ids [9, 7] return 0.
            for (int position = 0; position < tracks.size(); ++position) {
                for (int idIndex = 0; idIndex < trackIds.length; ++idIndex) {
                    if (trackIds[idIndex] == ((MediaTrack) tracks.get(position)).a) {
                        return position;
                    }
                }
            }
        }
        return fallback;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        PlaybackStatus status;
        super.onCreate(bundle);
        // Defaults are set before any check, so onCreateDialog gets empty lists rather than nulls
        // even when the dialog is unavailable.
        this.available = true;
        this.audioTracks = new ArrayList();
        this.textTracks = new ArrayList();
        this.activeTrackIds = new long[0];
        CastManager castManager = CastManager.getInstance(getContext());
        castManager.getClass();
        Checks.checkMainThread();
        ActiveSession current = castManager.sessionManager.getCurrentSession();
        // A session that is not connected counts as no session.
        ActiveSession session = (current == null || !current.isConnected()) ? null : current;
        if (session != null) {
            Checks.checkMainThread();
            MediaController controller = session.mediaController;
            this.remoteMedia = controller;
            if (controller == null || !controller.hasMediaSession() || this.remoteMedia.getMediaInfo() == null) {
                this.available = false;
                return;
            }
            MediaController statusSource = this.remoteMedia;
            // Without a playback status, activeTrackIds stays the empty array set above.
            if (!(statusSource == null || (status = statusSource.getPlaybackStatus()) == null)) {
                this.activeTrackIds = status.activeTrackIds;
            }
            MediaController infoSource = this.remoteMedia;
            MediaInfo mediaInfo = infoSource.getMediaInfo();
            if (mediaInfo == null) {
                this.available = false;
                return;
            }
            List tracks = mediaInfo.f;
            if (tracks == null) {
                this.available = false;
                return;
            }
            ArrayList audio = new ArrayList();
            for (Object track : tracks) {
                // Tracks whose b is 2 go to the audio list and those whose b is 1 go to the text
                // list; any other b value is left out of both.
                if (((MediaTrack) track).b == 2) {
                    audio.add(track);
                }
            }
            this.audioTracks = audio;
            ArrayList text = new ArrayList();
            for (Object track : tracks) {
                if (((MediaTrack) track).b == 1) {
                    text.add(track);
                }
            }
            this.textTracks = text;
            if (!text.isEmpty()) {
                // Leading entry that turns text tracks off
                ArrayList textList = this.textTracks;
                String string = getActivity().getString(2131886181);
                // Because this entry sits at index 0, a text fallback of 0 in onCreateDialog
                // checks it when no text track is active.
                textList.add(0, new MediaTrack(-1, 1, "", null, string, null, 2, null, null));
            }
            return;
        }
        this.available = false;
    }

    @Override
    public final @NonNull
    Dialog onCreateDialog(Bundle bundle) {
        int textIndex = findSelectedIndex(this.textTracks, this.activeTrackIds, 0);
        // Audio falls back to -1, so no audio row is checked and ApplyClickListener adds no audio
        // id unless the user picks one.
        int audioIndex = findSelectedIndex(this.audioTracks, this.activeTrackIds, -1);
        TrackAdapter textAdapter = new TrackAdapter(getActivity(), this.textTracks, textIndex);
        TrackAdapter audioAdapter = new TrackAdapter(getActivity(), this.audioTracks, audioIndex);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(2131623978, null);
        ListView textList = (ListView) view.findViewById(2131428281);
        ListView audioList = (ListView) view.findViewById(2131427453);
        TabHost tabHost = (TabHost) view.findViewById(2131428256);
        tabHost.setup();
        // Visibility 4 is View.INVISIBLE; an empty text list gets no tab.
        if (textAdapter.getCount() == 0) {
            textList.setVisibility(4);
        } else {
            textList.setAdapter(textAdapter);
            TabHost.TabSpec textSpec = tabHost.newTabSpec("textTab");
            textSpec.setContent(2131428281);
            textSpec.setIndicator(getActivity().getString(2131886183));
            tabHost.addTab(textSpec);
        }
        // One audio track or none gives no audio tab, since there would be nothing to choose
        // between.
        if (audioAdapter.getCount() <= 1) {
            audioList.setVisibility(4);
        } else {
            audioList.setAdapter(audioAdapter);
            TabHost.TabSpec audioSpec = tabHost.newTabSpec("audioTab");
            audioSpec.setContent(2131427453);
            audioSpec.setIndicator(getActivity().getString(2131886177));
            tabHost.addTab(audioSpec);
        }
        builder.setView(view).setPositiveButton(getActivity().getString(2131886182), new ApplyClickListener(this, textAdapter, audioAdapter)).setNegativeButton(2131886178, new CancelClickListener(this));
        // A dialog from an earlier call is cancelled first, so the field only ever refers to the
        // newest one.
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.cancel();
            this.dialog = null;
        }
        AlertDialog create = builder.create();
        this.dialog = create;
        return create;
    }

    @Override
    public final void onDestroyView() {
        Dialog shownDialog = getDialog();
        // Clearing the dismiss message stops a retained instance's dialog from sending it when the
        // view is destroyed.
        if (shownDialog != null && getRetainInstance()) {
            shownDialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
