/*
 * Binds the layout psdk_beam_pdo_text_container: it looks up a header TextView and three label
 * TextViews inside a ConstraintLayout root and keeps them as public final fields. inflate creates
 * the view from that resource, adds it to a parent if asked, and then delegates to bind. bind
 * either returns a binding with every field filled in or throws.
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
 * Each field points into the view tree under rootView. The binding stores only references, so text
 * is read or set through these TextViews directly.
 */
public final class PsdkBeamPdoTextContainerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textHeaderText;

  @NonNull
  public final TextView textLabelLabelText;

  @NonNull
  public final TextView textLanguageLabelText;

  @NonNull
  public final TextView textRoleLabelText;

  private PsdkBeamPdoTextContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textHeaderText, @NonNull TextView textLabelLabelText,
      @NonNull TextView textLanguageLabelText, @NonNull TextView textRoleLabelText) {
    this.rootView = rootView;
    this.textHeaderText = textHeaderText;
    this.textLabelLabelText = textLabelLabelText;
    this.textLanguageLabelText = textLanguageLabelText;
    this.textRoleLabelText = textRoleLabelText;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root takes no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static PsdkBeamPdoTextContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsdkBeamPdoTextContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attaching is wanted, it happens through the addView
    // call below.
    View root = inflater.inflate(R.layout.psdk_beam_pdo_text_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsdkBeamPdoTextContainerBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in this order: header, label, language, role. At the first absent view,
    // control jumps past the return with id still set to that view's ID.
    missingId: {
      id = R.id.text_header_text;
      TextView textHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textHeaderText == null) {
        break missingId;
      }

      id = R.id.text_label_label_text;
      TextView textLabelLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLabelLabelText == null) {
        break missingId;
      }

      id = R.id.text_language_label_text;
      TextView textLanguageLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLanguageLabelText == null) {
        break missingId;
      }

      id = R.id.text_role_label_text;
      TextView textRoleLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRoleLabelText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new PsdkBeamPdoTextContainerBinding((ConstraintLayout) rootView, textHeaderText,
          textLabelLabelText, textLanguageLabelText, textRoleLabelText);
    }
    // Turns the numeric ID into its resource name so the exception message can be read. For
    // example, if only the role view is absent, the message ends in id/text_role_label_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
