/*
 * Binds the fragment_attest_item layout: a CardView root holding two Buttons, btnApprove and
 * btnRepprove, and ten TextViews. inflate creates the card and forwards it to bind, which checks
 * all twelve views one after another before building the holder. A card missing any of them cannot
 * be bound at all, and the exception reports only the first gap in checking order.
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

public final class FragmentAttestItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnApprove;

  @NonNull
  public final Button btnRepprove;

  @NonNull
  public final TextView labelRideId;

  @NonNull
  public final TextView textClass1;

  @NonNull
  public final TextView textClass1Value;

  @NonNull
  public final TextView textClass2;

  @NonNull
  public final TextView textClass2Value;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDestination;

  @NonNull
  public final TextView textInit;

  @NonNull
  public final TextView textPassenger;

  @NonNull
  public final TextView textValue;

  /**
   * The constructor takes every view in the same order bind finds them, buttons first and
   * textValue last. Callers cannot reach it, so bind is the only way to get an instance.
   */
  private FragmentAttestItemBinding(@NonNull CardView rootView, @NonNull Button btnApprove,
      @NonNull Button btnRepprove, @NonNull TextView labelRideId, @NonNull TextView textClass1,
      @NonNull TextView textClass1Value, @NonNull TextView textClass2,
      @NonNull TextView textClass2Value, @NonNull TextView textDate,
      @NonNull TextView textDestination, @NonNull TextView textInit,
      @NonNull TextView textPassenger, @NonNull TextView textValue) {
    this.rootView = rootView;
    this.btnApprove = btnApprove;
    this.btnRepprove = btnRepprove;
    this.labelRideId = labelRideId;
    this.textClass1 = textClass1;
    this.textClass1Value = textClass1Value;
    this.textClass2 = textClass2;
    this.textClass2Value = textClass2Value;
    this.textDate = textDate;
    this.textDestination = textDestination;
    this.textInit = textInit;
    this.textPassenger = textPassenger;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so the card gets parent-based
    // layout params. attachToParent then decides whether it is added right away.
    View root = inflater.inflate(R.layout.fragment_attest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttestItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each of the twelve lookups below searches the root's subtree separately. A null result
      // jumps straight to the error path, skipping every later lookup.
      Button btnApprove = ViewBindings.findChildViewById(rootView, R.id.btnApprove);
      if (btnApprove == null) {
        id = R.id.btnApprove;
        break missingId;
      }

      Button btnRepprove = ViewBindings.findChildViewById(rootView, R.id.btnRepprove);
      if (btnRepprove == null) {
        id = R.id.btnRepprove;
        break missingId;
      }

      TextView labelRideId = ViewBindings.findChildViewById(rootView, R.id.labelRideId);
      if (labelRideId == null) {
        id = R.id.labelRideId;
        break missingId;
      }

      TextView textClass1 = ViewBindings.findChildViewById(rootView, R.id.textClass1);
      if (textClass1 == null) {
        id = R.id.textClass1;
        break missingId;
      }

      TextView textClass1Value = ViewBindings.findChildViewById(rootView, R.id.textClass1Value);
      if (textClass1Value == null) {
        id = R.id.textClass1Value;
        break missingId;
      }

      TextView textClass2 = ViewBindings.findChildViewById(rootView, R.id.textClass2);
      if (textClass2 == null) {
        id = R.id.textClass2;
        break missingId;
      }

      TextView textClass2Value = ViewBindings.findChildViewById(rootView, R.id.textClass2Value);
      if (textClass2Value == null) {
        id = R.id.textClass2Value;
        break missingId;
      }

      // Example: if textDate and textValue were both absent, the walk stops here at textDate, so
      // the message names textDate and textValue is never searched.
      TextView textDate = ViewBindings.findChildViewById(rootView, R.id.textDate);
      if (textDate == null) {
        id = R.id.textDate;
        break missingId;
      }

      TextView textDestination = ViewBindings.findChildViewById(rootView, R.id.textDestination);
      if (textDestination == null) {
        id = R.id.textDestination;
        break missingId;
      }

      TextView textInit = ViewBindings.findChildViewById(rootView, R.id.textInit);
      if (textInit == null) {
        id = R.id.textInit;
        break missingId;
      }

      TextView textPassenger = ViewBindings.findChildViewById(rootView, R.id.textPassenger);
      if (textPassenger == null) {
        id = R.id.textPassenger;
        break missingId;
      }

      TextView textValue = ViewBindings.findChildViewById(rootView, R.id.textValue);
      if (textValue == null) {
        id = R.id.textValue;
        break missingId;
      }

      // All twelve views were found by this point. The CardView cast is unchecked and throws
      // ClassCastException for a different root type.
      return new FragmentAttestItemBinding((CardView) rootView, btnApprove, btnRepprove,
          labelRideId, textClass1, textClass1Value, textClass2, textClass2Value, textDate,
          textDestination, textInit, textPassenger, textValue);
    }
    // The failing id is turned into its resource name, so the message reads Missing required view
    // with ID: followed by a package:id/textDate style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
