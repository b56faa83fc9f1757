/*
 * Binds the in-progress ride card to seven TextView fields; buttonSeeRide is one of them and is
 * typed as a TextView, not a Button. inflate builds the tree from
 * R.layout.fragment_in_progress_item and delegates to bind. bind resolves the seven ids in a fixed
 * order, then either constructs the binding with the root cast to CardView or throws naming the
 * first id it could not find. The fields are final, so the views found once are reused for the
 * life of the binding.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentInProgressItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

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
  public final TextView textStatus;

  private FragmentInProgressItemBinding(@NonNull CardView rootView,
      @NonNull TextView buttonSeeRide, @NonNull TextView labelRideId,
      @NonNull TextView textDestination, @NonNull TextView textInit,
      @NonNull TextView textPassenger, @NonNull TextView textRideId,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.buttonSeeRide = buttonSeeRide;
    this.labelRideId = labelRideId;
    this.textDestination = textDestination;
    this.textInit = textInit;
    this.textPassenger = textPassenger;
    this.textRideId = textRideId;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached card with no parent-derived layout params; the caller must add getRoot()
    // to a container to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView attaches the root once; a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_in_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInProgressItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonSeeRide;
      TextView buttonSeeRide = ViewBindings.findChildViewById(rootView, id);
      // Seven lookups run in sequence; a missing buttonSeeRide stops the search before any of the
      // six later ids is checked.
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

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException if bind was handed a root of another view
      // class.
      return new FragmentInProgressItemBinding((CardView) rootView, buttonSeeRide, labelRideId,
          textDestination, textInit, textPassenger, textRideId, textStatus);
    }
    // Resource name of the missing id, for example "net.midemex:id/textInit" if that lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, with the resource name appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
