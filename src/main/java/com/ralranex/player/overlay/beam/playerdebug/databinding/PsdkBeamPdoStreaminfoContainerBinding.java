/*
 * Wraps the stream-info layout, whose root is a ConstraintLayout, and exposes five TextViews from
 * it as final fields: one header and four labels. A caller gets an instance in one of two ways:
 * inflate builds the view from the layout resource and then hands it to bind, or the caller passes
 * an already inflated view straight to bind. bind finds every child by ID before it constructs
 * anything, so a returned object never holds a null reference.
 */
package com.ralranex.player.overlay.beam.playerdebug.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralranex.player.overlay.beam.playerdebug.R;

/**
 * Instances cannot change after creation, and the constructor is private, so bind is the only way
 * to create one.
 */
public final class PsdkBeamPdoStreaminfoContainerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView generalHeaderText;

  @NonNull
  public final TextView lastErrorCodeLabelText;

  @NonNull
  public final TextView lastErrorMessageLabelText;

  @NonNull
  public final TextView streamModeLabelText;

  @NonNull
  public final TextView streamTypeLabelText;

  private PsdkBeamPdoStreaminfoContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView generalHeaderText, @NonNull TextView lastErrorCodeLabelText,
      @NonNull TextView lastErrorMessageLabelText, @NonNull TextView streamModeLabelText,
      @NonNull TextView streamTypeLabelText) {
    this.rootView = rootView;
    this.generalHeaderText = generalHeaderText;
    this.lastErrorCodeLabelText = lastErrorCodeLabelText;
    this.lastErrorMessageLabelText = lastErrorMessageLabelText;
    this.streamModeLabelText = streamModeLabelText;
    this.streamTypeLabelText = streamTypeLabelText;
  }

  /**
   * getRoot returns the same object as getRootLayout, typed as a plain View.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PsdkBeamPdoStreaminfoContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only so the root can take layout params from it, while attaching is
   * left to the explicit addView below. If attachToParent is true, parent must not be null,
   * because addView is called on it.
   */
  @NonNull
  public static PsdkBeamPdoStreaminfoContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.psdk_beam_pdo_streaminfo_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsdkBeamPdoStreaminfoContainerBinding bind(@NonNull View rootView) {
    // Holds the ID being checked, so after a break it names the first view that could not be
    // found.
    int id;
    // The block is left on the first null lookup. Views are checked in this order: header, error
    // code, error message, stream mode, stream type. Once one lookup fails, the later IDs are not
    // searched.
    missingId: {
      id = R.id.general_header_text;
      TextView generalHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (generalHeaderText == null) {
        break missingId;
      }

      id = R.id.last_error_code_label_text;
      TextView lastErrorCodeLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastErrorCodeLabelText == null) {
        break missingId;
      }

      id = R.id.last_error_message_label_text;
      TextView lastErrorMessageLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastErrorMessageLabelText == null) {
        break missingId;
      }

      id = R.id.stream_mode_label_text;
      TextView streamModeLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (streamModeLabelText == null) {
        break missingId;
      }

      id = R.id.stream_type_label_text;
      TextView streamTypeLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (streamTypeLabelText == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; otherwise a ClassCastException is
      // thrown even though all five children were found.
      return new PsdkBeamPdoStreaminfoContainerBinding((ConstraintLayout) rootView,
          generalHeaderText, lastErrorCodeLabelText, lastErrorMessageLabelText, streamModeLabelText,
          streamTypeLabelText);
    }
    // Reached only through a break. getResourceName returns the full name in package:type/entry
    // form, so a layout without the stream mode view fails with a message ending in
    // id/stream_mode_label_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
