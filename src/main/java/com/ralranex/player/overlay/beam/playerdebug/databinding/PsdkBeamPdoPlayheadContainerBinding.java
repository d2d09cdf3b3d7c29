/*
 * Gives callers typed handles to a ConstraintLayout-rooted layout with a header text and three
 * label texts. bind finds the four children by ID in a fixed order and throws on the first one
 * missing, naming its resource. inflate creates R.layout.psdk_beam_pdo_playhead_container and
 * passes the root to bind. The root is held privately and returned by getRoot and getRootLayout.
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

public final class PsdkBeamPdoPlayheadContainerBinding {
    @NonNull
    public final TextView playheadContentLabelText;
    @NonNull
    public final TextView playheadHeaderText;
    @NonNull
    public final TextView playheadPdtLabelText;
    @NonNull
    public final TextView playheadStreamLabelText;
    /**
     * This is the view passed to bind, cast to ConstraintLayout. Both root accessors return this
     * same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The constructor is private, so instances exist only after bind has found all four children.
     */
    private PsdkBeamPdoPlayheadContainerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView playheadContentLabelText, @NonNull TextView playheadHeaderText, @NonNull TextView playheadPdtLabelText, @NonNull TextView playheadStreamLabelText) {
        this.rootView = rootView;
        this.playheadContentLabelText = playheadContentLabelText;
        this.playheadHeaderText = playheadHeaderText;
        this.playheadPdtLabelText = playheadPdtLabelText;
        this.playheadStreamLabelText = playheadStreamLabelText;
    }

    @NonNull
    public static PsdkBeamPdoPlayheadContainerBinding bind(@NonNull View rootView) {
        // id follows the lookup in progress. For example, if playhead_pdt_label_text is absent,
        // the content and header lookups have succeeded, and the exception names
        // playhead_pdt_label_text.
        int id = R.id.playhead_content_label_text;
        // findChildViewById searches beneath rootView, not rootView itself. The cast throws
        // ClassCastException if the matched view is not a TextView.
        TextView playheadContentLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (playheadContentLabelText != null) {
            id = R.id.playhead_header_text;
            TextView playheadHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (playheadHeaderText != null) {
                id = R.id.playhead_pdt_label_text;
                TextView playheadPdtLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (playheadPdtLabelText != null) {
                    id = R.id.playhead_stream_label_text;
                    TextView playheadStreamLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (playheadStreamLabelText != null) {
                        // The root is cast only after all four children are found. A root of
                        // another type fails here with ClassCastException.
                        return new PsdkBeamPdoPlayheadContainerBinding((ConstraintLayout) rootView, playheadContentLabelText, playheadHeaderText, playheadPdtLabelText, playheadStreamLabelText);
                    }
                }
            }
        }
        // getResourceName converts the integer ID left in id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static PsdkBeamPdoPlayheadContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the returned root is detached and has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PsdkBeamPdoPlayheadContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation is unattached so that bind receives the layout root. Attachment happens below
        // when requested, and passing attachToParent as true requires a non-null parent.
        View root = inflater.inflate(R.layout.psdk_beam_pdo_playhead_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
