/*
 * Gives typed access to a ConstraintLayout-rooted layout holding an error header text and an error
 * content text, and exposes the root under two names. bind casts the root first, then finds the
 * content and header by ID, and throws with the resource name of the first one missing. inflate
 * builds R.layout.psdk_beam_pdo_error_container and hands the result to bind.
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

public final class PsdkBeamPdoErrorContainerBinding {
    @NonNull
    public final ConstraintLayout debugOverlayErrorMessageContainer;
    @NonNull
    public final TextView debugOverlayErrorMessageContent;
    @NonNull
    public final TextView debugOverlayErrorMessageHeader;
    @NonNull
    private final ConstraintLayout rootView;

    private PsdkBeamPdoErrorContainerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout debugOverlayErrorMessageContainer, @NonNull TextView debugOverlayErrorMessageContent, @NonNull TextView debugOverlayErrorMessageHeader) {
        this.rootView = rootView;
        this.debugOverlayErrorMessageContainer = debugOverlayErrorMessageContainer;
        this.debugOverlayErrorMessageContent = debugOverlayErrorMessageContent;
        this.debugOverlayErrorMessageHeader = debugOverlayErrorMessageHeader;
    }

    @NonNull
    public static PsdkBeamPdoErrorContainerBinding bind(@NonNull View rootView) {
        // id always holds the ID of the latest lookup, so the exception below names the content
        // text when it is absent, and the header text only when the content was found.
        int id = R.id.debug_overlay_error_message_content;
        // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any missing child could be reported.
        ConstraintLayout root = (ConstraintLayout) rootView;
        TextView debugOverlayErrorMessageContent = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (debugOverlayErrorMessageContent != null) {
            id = R.id.debug_overlay_error_message_header;
            TextView debugOverlayErrorMessageHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (debugOverlayErrorMessageHeader != null) {
                return new PsdkBeamPdoErrorContainerBinding(root, root, debugOverlayErrorMessageContent, debugOverlayErrorMessageHeader);
            }
        }
        // getResourceName turns the integer ID into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static PsdkBeamPdoErrorContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attachment, the root gets no parent layout params, and placing
        // it in a hierarchy is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PsdkBeamPdoErrorContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is forced off and done manually below, so bind always receives the layout
        // root. Passing attachToParent as true requires a non-null parent, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.psdk_beam_pdo_error_container, parent, false);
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
