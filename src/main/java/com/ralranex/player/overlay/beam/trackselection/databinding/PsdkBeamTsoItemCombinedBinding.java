/*
 * Binds the inflated track selection item layout to typed view fields. inflate builds the view
 * tree and passes it to bind, which looks up each required child by ID, casts it, and throws as
 * soon as one is absent. The root view is itself the item container, so getRoot() and
 * itemContainer return the same object.
 */
package com.ralranex.player.overlay.beam.trackselection.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.ralranex.player.overlay.beam.trackselection.R;
import com.ralranex.player.overlay.beam.trackselection.ui.RecyclerViewFocusLockingConstraintLayout;

public final class PsdkBeamTsoItemCombinedBinding implements ViewBinding {
  @NonNull
  private final RecyclerViewFocusLockingConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView boldTrackName;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child.
   */
  @NonNull
  public final RecyclerViewFocusLockingConstraintLayout itemContainer;

  @NonNull
  public final AppCompatTextView trackName;

  @NonNull
  public final AppCompatImageView trackSelected;

  private PsdkBeamTsoItemCombinedBinding(@NonNull RecyclerViewFocusLockingConstraintLayout rootView,
      @NonNull AppCompatTextView boldTrackName,
      @NonNull RecyclerViewFocusLockingConstraintLayout itemContainer,
      @NonNull AppCompatTextView trackName, @NonNull AppCompatImageView trackSelected) {
    this.rootView = rootView;
    this.boldTrackName = boldTrackName;
    this.itemContainer = itemContainer;
    this.trackName = trackName;
    this.trackSelected = trackSelected;
  }

  @Override
  @NonNull
  public RecyclerViewFocusLockingConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsdkBeamTsoItemCombinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsdkBeamTsoItemCombinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root take layout parameters from it; attaching
    // is done separately below. With attachToParent true the parent must be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.psdk_beam_tso_item_combined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsdkBeamTsoItemCombinedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its ID.
    int id;
    // id is set before each lookup, so on a break it holds the ID of the view that was not found.
    // For example, if track_name is absent, the message names track_name even though
    // bold_track_name was found first.
    missingId: {
      id = R.id.bold_track_name;
      AppCompatTextView boldTrackName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (boldTrackName == null) {
        break missingId;
      }

      // A root that is not a RecyclerViewFocusLockingConstraintLayout throws ClassCastException
      // here instead of the missing-view error.
      RecyclerViewFocusLockingConstraintLayout itemContainer = (RecyclerViewFocusLockingConstraintLayout) rootView;

      id = R.id.track_name;
      AppCompatTextView trackName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (trackName == null) {
        break missingId;
      }

      id = R.id.track_selected;
      AppCompatImageView trackSelected = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (trackSelected == null) {
        break missingId;
      }

      return new PsdkBeamTsoItemCombinedBinding(itemContainer, boldTrackName, itemContainer,
          trackName, trackSelected);
    }
    // getResourceName turns the numeric ID into its resource name for the message, so a caller
    // sees which view is missing, and must catch NullPointerException to handle it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
