/*
 * Wraps the fragment_share_schedule layout in a typed holder whose public fields point at one
 * Button and eight TextViews below a CardView root. Callers either inflate the layout through one
 * of the two inflate overloads, both of which end in bind, or hand an already inflated tree to
 * bind directly. bind resolves every field before the constructor runs, so a built instance holds
 * no null view; a missing view ends in an exception instead.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentShareScheduleBinding implements ViewBinding {
  /**
   * Kept private and typed as CardView so getRoot can return the narrower type through a covariant
   * override of the ViewBinding method.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnShowPassengers;

  @NonNull
  public final TextView buttonSeeRide;

  @NonNull
  public final TextView labelRideId;

  @NonNull
  public final TextView textDestination;

  @NonNull
  public final TextView textInit;

  @NonNull
  public final TextView textPassenger;

  @NonNull
  public final TextView textRideId;

  @NonNull
  public final TextView textShareStatus;

  @NonNull
  public final TextView textStatus;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentShareScheduleBinding(@NonNull CardView rootView, @NonNull Button btnShowPassengers,
      @NonNull TextView buttonSeeRide, @NonNull TextView labelRideId,
      @NonNull TextView textDestination, @NonNull TextView textInit,
      @NonNull TextView textPassenger, @NonNull TextView textRideId,
      @NonNull TextView textShareStatus, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.btnShowPassengers = btnShowPassengers;
    this.buttonSeeRide = buttonSeeRide;
    this.labelRideId = labelRideId;
    this.textDestination = textDestination;
    this.textInit = textInit;
    this.textPassenger = textPassenger;
    this.textRideId = textRideId;
    this.textShareStatus = textShareStatus;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so LayoutInflater can still build layout
    // params for the root from it, while the attaching is left to the addView below. If
    // attachToParent is true, parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_share_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareScheduleBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is declared outside the labeled block so that its last assigned value survives the break
    // and names the lookup that failed.
    missingId: {
      id = R.id.btnShowPassengers;
      Button btnShowPassengers = ViewBindings.findChildViewById(rootView, id);
      if (btnShowPassengers == null) {
        break missingId;
      }

      id = R.id.buttonSeeRide;
      TextView buttonSeeRide = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeeRide == null) {
        break missingId;
      }

      id = R.id.labelRideId;
      TextView labelRideId = ViewBindings.findChildViewById(rootView, id);
      if (labelRideId == null) {
        break missingId;
      }

      id = R.id.textDestination;
      TextView textDestination = ViewBindings.findChildViewById(rootView, id);
      if (textDestination == null) {
        break missingId;
      }

      id = R.id.textInit;
      TextView textInit = ViewBindings.findChildViewById(rootView, id);
      if (textInit == null) {
        break missingId;
      }

      id = R.id.textPassenger;
      TextView textPassenger = ViewBindings.findChildViewById(rootView, id);
      if (textPassenger == null) {
        break missingId;
      }

      id = R.id.textRideId;
      TextView textRideId = ViewBindings.findChildViewById(rootView, id);
      if (textRideId == null) {
        break missingId;
      }

      id = R.id.textShareStatus;
      TextView textShareStatus = ViewBindings.findChildViewById(rootView, id);
      if (textShareStatus == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The cast assumes the tree's root is a CardView; a tree with another root type throws
      // ClassCastException here even when every child was found.
      return new FragmentShareScheduleBinding((CardView) rootView, btnShowPassengers,
          buttonSeeRide, labelRideId, textDestination, textInit, textPassenger, textRideId,
          textShareStatus, textStatus);
    }
    // Reached only through a break. For example, if textInit is absent, id still holds
    // R.id.textInit, and the message ends with that id's package:type/entry name from
    // getResourceName, such as ...:id/textInit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
