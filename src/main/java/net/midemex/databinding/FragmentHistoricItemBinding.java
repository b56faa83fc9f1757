/*
 * Binds the history-item card layout to five TextView fields. inflate builds the tree from
 * R.layout.fragment_historic_item and calls bind. bind looks the ids up under the root in the
 * order labelRideId, textDate, textHistoricId, textObservation, textStatus, then passes the
 * results to the private constructor with the root cast to CardView. A binding does not change
 * once built, and getRoot returns the same card every time.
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

public final class FragmentHistoricItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView labelRideId;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textHistoricId;

  @NonNull
  public final TextView textObservation;

  @NonNull
  public final TextView textStatus;

  private FragmentHistoricItemBinding(@NonNull CardView rootView,
      @NonNull TextView labelRideId, @NonNull TextView textDate,
      @NonNull TextView textHistoricId, @NonNull TextView textObservation,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.labelRideId = labelRideId;
    this.textDate = textDate;
    this.textHistoricId = textHistoricId;
    this.textObservation = textObservation;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoricItemBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that attach the card themselves; the root is returned detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoricItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added with addView
    // afterwards, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_historic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoricItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.labelRideId;
      TextView labelRideId = ViewBindings.findChildViewById(rootView, id);
      if (labelRideId == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      // Because each check breaks out at once, a layout missing both textDate and textStatus
      // reports only textDate.
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textHistoricId;
      TextView textHistoricId = ViewBindings.findChildViewById(rootView, id);
      if (textHistoricId == null) {
        break missingId;
      }

      id = R.id.textObservation;
      TextView textObservation = ViewBindings.findChildViewById(rootView, id);
      if (textObservation == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new FragmentHistoricItemBinding((CardView) rootView, labelRideId, textDate,
          textHistoricId, textObservation, textStatus);
    }
    // The message carries the id's full resource name, so the missing entry can be found in the
    // layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
