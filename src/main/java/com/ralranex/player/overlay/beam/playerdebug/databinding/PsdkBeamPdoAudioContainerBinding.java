/*
 * Gives callers direct handles to the six text views of a ConstraintLayout-rooted layout: one
 * header text and five label texts. An instance comes either from inflate, which builds
 * R.layout.psdk_beam_pdo_audio_container and then binds it, or from bind on a view tree the caller
 * already holds. bind resolves every child before the private constructor runs, so a finished
 * instance never holds a null view. The root is kept privately and exposed through getRoot and
 * getRootLayout.
 */
package com.ralranex.player.overlay.beam.playerdebug.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralranex.player.overlay.beam.playerdebug.R;

public final class PsdkBeamPdoAudioContainerBinding {
    @NonNull
    public final TextView audioBitrateLabelText;
    @NonNull
    public final TextView audioCodecLabelText;
    @NonNull
    public final TextView audioHeaderText;
    @NonNull
    public final TextView audioLabelLabelText;
    @NonNull
    public final TextView audioLanguageLabelText;
    @NonNull
    public final TextView audioRoleLabelText;
    /**
     * This is the same object that was passed to bind. getRoot returns it typed as View and
     * getRootLayout returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * every argument is non-null.
     */
    private PsdkBeamPdoAudioContainerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView audioBitrateLabelText, @NonNull TextView audioCodecLabelText, @NonNull TextView audioHeaderText, @NonNull TextView audioLabelLabelText, @NonNull TextView audioLanguageLabelText, @NonNull TextView audioRoleLabelText) {
        this.rootView = rootView;
        this.audioBitrateLabelText = audioBitrateLabelText;
        this.audioCodecLabelText = audioCodecLabelText;
        this.audioHeaderText = audioHeaderText;
        this.audioLabelLabelText = audioLabelLabelText;
        this.audioLanguageLabelText = audioLanguageLabelText;
        this.audioRoleLabelText = audioRoleLabelText;
    }

    @NonNull
    public static PsdkBeamPdoAudioContainerBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null, the throw at the end
        // names that exact view. For example, if the codec text is absent, the search stops after
        // the bitrate text and the message carries the resource name of audio_codec_label_text.
        // The lookups run in this fixed order, and only the first missing view is reported.
        int id = R.id.audio_bitrate_label_text;
        // findChildViewById searches the children of rootView and their subtrees, not rootView
        // itself. The cast throws ClassCastException if the view with this ID is not a TextView.
        TextView audioBitrateLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (audioBitrateLabelText != null) {
            id = R.id.audio_codec_label_text;
            TextView audioCodecLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioCodecLabelText != null) {
                id = R.id.audio_header_text;
                TextView audioHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (audioHeaderText != null) {
                    id = R.id.audio_label_label_text;
                    TextView audioLabelLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (audioLabelLabelText != null) {
                        id = R.id.audio_language_label_text;
                        TextView audioLanguageLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (audioLanguageLabelText != null) {
                            id = R.id.audio_role_label_text;
                            TextView audioRoleLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (audioRoleLabelText != null) {
                                // rootView is cast to ConstraintLayout only after all six children
                                // are found. A root of any other type therefore fails here with
                                // ClassCastException rather than with the missing-view message.
                                return new PsdkBeamPdoAudioContainerBinding((ConstraintLayout) rootView, audioBitrateLabelText, audioCodecLabelText, audioHeaderText, audioLabelLabelText, audioLanguageLabelText, audioRoleLabelText);
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null. getResourceName turns the stored
        // integer ID into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static PsdkBeamPdoAudioContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root gets no layout params from a parent, and the
        // caller must add it to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PsdkBeamPdoAudioContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is forced off so that inflate returns the layout root itself. parent is still
        // passed so the root's layout params can be generated from it.
        View root = inflater.inflate(R.layout.psdk_beam_pdo_audio_container, parent, false);
        if (attachToParent) {
            // Adding the view by hand keeps bind working on the layout root. Passing
            // attachToParent as true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
