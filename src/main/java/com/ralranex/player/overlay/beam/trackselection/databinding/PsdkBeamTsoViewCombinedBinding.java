/*
 * Binds the combined audio and caption track selection layout to typed view fields. inflate builds
 * the view tree and hands it to bind, which finds each child by ID in a fixed order. Required
 * views are the two RecyclerViews, their headers and their two ConstraintLayout sections; a
 * missing one aborts binding with a named error. The remaining views are stored as null when
 * absent. The root serves as both rootView and trackSelectionParentLayout.
 */
package com.ralranex.player.overlay.beam.trackselection.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralranex.player.overlay.beam.trackselection.R;

public final class PsdkBeamTsoViewCombinedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView audioContainer;

  @NonNull
  public final TextView audioHeader;

  @Nullable
  public final View audioTrackSelectedSpace;

  @Nullable
  public final ImageButton buttonClose;

  @Nullable
  public final ImageButton buttonClose1;

  @NonNull
  public final RecyclerView captionContainer;

  @NonNull
  public final TextView captionHeader;

  @Nullable
  public final View captionTrackSelectedSpace;

  /**
   * Required section wrapper, together with constraintLayoutCaption; bind fails with a named error
   * if either is missing.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutAudio;

  @NonNull
  public final ConstraintLayout constraintLayoutCaption;

  @Nullable
  public final TextView customisationDisclaimer;

  @Nullable
  public final Guideline guide;

  @Nullable
  public final Guideline guideHeight;

  @Nullable
  public final Guideline guideWidth;

  @Nullable
  public final View separatorAudio;

  @Nullable
  public final View separatorCaption;

  /**
   * Same object as rootView, taken from a cast of the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout trackSelectionParentLayout;

  private PsdkBeamTsoViewCombinedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView audioContainer, @NonNull TextView audioHeader,
      @Nullable View audioTrackSelectedSpace, @Nullable ImageButton buttonClose,
      @Nullable ImageButton buttonClose1, @NonNull RecyclerView captionContainer,
      @NonNull TextView captionHeader, @Nullable View captionTrackSelectedSpace,
      @NonNull ConstraintLayout constraintLayoutAudio,
      @NonNull ConstraintLayout constraintLayoutCaption, @Nullable TextView customisationDisclaimer,
      @Nullable Guideline guide, @Nullable Guideline guideHeight, @Nullable Guideline guideWidth,
      @Nullable View separatorAudio, @Nullable View separatorCaption,
      @NonNull ConstraintLayout trackSelectionParentLayout) {
    this.rootView = rootView;
    this.audioContainer = audioContainer;
    this.audioHeader = audioHeader;
    this.audioTrackSelectedSpace = audioTrackSelectedSpace;
    this.buttonClose = buttonClose;
    this.buttonClose1 = buttonClose1;
    this.captionContainer = captionContainer;
    this.captionHeader = captionHeader;
    this.captionTrackSelectedSpace = captionTrackSelectedSpace;
    this.constraintLayoutAudio = constraintLayoutAudio;
    this.constraintLayoutCaption = constraintLayoutCaption;
    this.customisationDisclaimer = customisationDisclaimer;
    this.guide = guide;
    this.guideHeight = guideHeight;
    this.guideWidth = guideWidth;
    this.separatorAudio = separatorAudio;
    this.separatorCaption = separatorCaption;
    this.trackSelectionParentLayout = trackSelectionParentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsdkBeamTsoViewCombinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsdkBeamTsoViewCombinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root take layout parameters from it, while
    // attaching happens separately below. With attachToParent true the parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.psdk_beam_tso_view_combined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsdkBeamTsoViewCombinedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its ID;
    // optional views may be null.
    int id;
    // Only required lookups break out, so although optional lookups also overwrite id, the value
    // at a break is always the ID of the required view just searched. For example, a missing
    // caption_header leaves id at R.id.caption_header, even though optional lookups had reassigned
    // it earlier.
    missingId: {
      id = R.id.audio_container;
      RecyclerView audioContainer = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (audioContainer == null) {
        break missingId;
      }

      id = R.id.audio_header;
      TextView audioHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioHeader == null) {
        break missingId;
      }

      id = R.id.audio_track_selected_space;
      View audioTrackSelectedSpace = ViewBindings.findChildViewById(rootView, id);

      id = R.id.button_close;
      // Casting a null result passes it through unchanged, so an optional lookup fails here only
      // when a view with that ID has the wrong type, with ClassCastException.
      ImageButton buttonClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);

      id = R.id.button_close;
      ImageButton buttonClose1 = (ImageButton) ViewBindings.findChildViewById(rootView, id);

      id = R.id.caption_container;
      RecyclerView captionContainer = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (captionContainer == null) {
        break missingId;
      }

      id = R.id.caption_header;
      TextView captionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionHeader == null) {
        break missingId;
      }

      id = R.id.caption_track_selected_space;
      View captionTrackSelectedSpace = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraint_layout_audio;
      ConstraintLayout constraintLayoutAudio = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutAudio == null) {
        break missingId;
      }

      id = R.id.constraint_layout_caption;
      ConstraintLayout constraintLayoutCaption = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCaption == null) {
        break missingId;
      }

      id = R.id.customisation_disclaimer;
      TextView customisationDisclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.guide;
      Guideline guide = (Guideline) ViewBindings.findChildViewById(rootView, id);

      id = R.id.guide_height;
      Guideline guideHeight = (Guideline) ViewBindings.findChildViewById(rootView, id);

      id = R.id.guide_width;
      Guideline guideWidth = (Guideline) ViewBindings.findChildViewById(rootView, id);

      id = R.id.separator_audio;
      View separatorAudio = ViewBindings.findChildViewById(rootView, id);

      id = R.id.separator_caption;
      View separatorCaption = ViewBindings.findChildViewById(rootView, id);

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after every
      // child lookup has succeeded.
      ConstraintLayout trackSelectionParentLayout = (ConstraintLayout) rootView;

      return new PsdkBeamTsoViewCombinedBinding((ConstraintLayout) rootView, audioContainer,
          audioHeader, audioTrackSelectedSpace, buttonClose, buttonClose1, captionContainer,
          captionHeader, captionTrackSelectedSpace, constraintLayoutAudio, constraintLayoutCaption,
          customisationDisclaimer, guide, guideHeight, guideWidth, separatorAudio, separatorCaption,
          trackSelectionParentLayout);
    }
    // The exception type is NullPointerException, so code that handles a failed bind must catch
    // that type, and the message carries the resource name of the missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
