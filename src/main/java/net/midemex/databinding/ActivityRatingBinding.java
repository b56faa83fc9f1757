/*
 * Binds the activity_rating layout, a ScrollView root holding an image, question and note texts,
 * six option buttons, five image buttons, a text field and a send button, to typed fields. inflate
 * builds the tree and passes its root to bind, or a caller passes an existing root to bind. bind
 * looks all sixteen views up in a fixed order. It then builds the binding only when every one is
 * present, and otherwise throws, naming the first id it could not find.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;

import net.midemex.R;

/**
 * Fields never change after the private constructor, and only bind constructs, so a binding always
 * has all sixteen views.
 */
public final class ActivityRatingBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the root to that class; exposed through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A CircularImageView, so bind throws ClassCastException if the view with this id is of another
   * class.
   */
  @NonNull
  public final CircularImageView ratingImage;

  @NonNull
  public final TextView ratingNote;

  /**
   * ratingOption1 to ratingOption6 are six separate Button fields, each bound by its own id of the
   * same name.
   */
  @NonNull
  public final Button ratingOption1;

  @NonNull
  public final Button ratingOption2;

  @NonNull
  public final Button ratingOption3;

  @NonNull
  public final Button ratingOption4;

  @NonNull
  public final Button ratingOption5;

  @NonNull
  public final Button ratingOption6;

  @NonNull
  public final TextView ratingQuestion;

  /**
   * ratingStart1 to ratingStart5 are five ImageButton fields, each bound by the id of the same
   * name.
   */
  @NonNull
  public final ImageButton ratingStart1;

  @NonNull
  public final ImageButton ratingStart2;

  @NonNull
  public final ImageButton ratingStart3;

  @NonNull
  public final ImageButton ratingStart4;

  @NonNull
  public final ImageButton ratingStart5;

  @NonNull
  public final Button sendRating;

  /**
   * The only editable field in this layout.
   */
  @NonNull
  public final EditText textRating;

  private ActivityRatingBinding(@NonNull ScrollView rootView,
      @NonNull CircularImageView ratingImage, @NonNull TextView ratingNote,
      @NonNull Button ratingOption1, @NonNull Button ratingOption2, @NonNull Button ratingOption3,
      @NonNull Button ratingOption4, @NonNull Button ratingOption5, @NonNull Button ratingOption6,
      @NonNull TextView ratingQuestion, @NonNull ImageButton ratingStart1,
      @NonNull ImageButton ratingStart2, @NonNull ImageButton ratingStart3,
      @NonNull ImageButton ratingStart4, @NonNull ImageButton ratingStart5,
      @NonNull Button sendRating, @NonNull EditText textRating) {
    this.rootView = rootView;
    this.ratingImage = ratingImage;
    this.ratingNote = ratingNote;
    this.ratingOption1 = ratingOption1;
    this.ratingOption2 = ratingOption2;
    this.ratingOption3 = ratingOption3;
    this.ratingOption4 = ratingOption4;
    this.ratingOption5 = ratingOption5;
    this.ratingOption6 = ratingOption6;
    this.ratingQuestion = ratingQuestion;
    this.ratingStart1 = ratingStart1;
    this.ratingStart2 = ratingStart2;
    this.ratingStart3 = ratingStart3;
    this.ratingStart4 = ratingStart4;
    this.ratingStart5 = ratingStart5;
    this.sendRating = sendRating;
    this.textRating = textRating;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so it returns the layout's root rather than
    // parent; parent only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_rating, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatingBinding bind(@NonNull View rootView) {
    // On the first missing view, the block is left with its id kept in id.
    int id;
    // The checks run in declaration order. If ratingStart3 is absent, the views found before it
    // are dropped and the message names ratingStart3, even if sendRating is also missing.
    missingId: {
      id = R.id.ratingImage;
      CircularImageView ratingImage = ViewBindings.findChildViewById(rootView, id);
      if (ratingImage == null) {
        break missingId;
      }

      id = R.id.ratingNote;
      TextView ratingNote = ViewBindings.findChildViewById(rootView, id);
      if (ratingNote == null) {
        break missingId;
      }

      id = R.id.ratingOption1;
      Button ratingOption1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption1 == null) {
        break missingId;
      }

      id = R.id.ratingOption2;
      Button ratingOption2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption2 == null) {
        break missingId;
      }

      id = R.id.ratingOption3;
      Button ratingOption3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption3 == null) {
        break missingId;
      }

      id = R.id.ratingOption4;
      Button ratingOption4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption4 == null) {
        break missingId;
      }

      id = R.id.ratingOption5;
      Button ratingOption5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption5 == null) {
        break missingId;
      }

      id = R.id.ratingOption6;
      Button ratingOption6 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption6 == null) {
        break missingId;
      }

      id = R.id.ratingQuestion;
      TextView ratingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ratingQuestion == null) {
        break missingId;
      }

      id = R.id.ratingStart1;
      ImageButton ratingStart1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart1 == null) {
        break missingId;
      }

      id = R.id.ratingStart2;
      ImageButton ratingStart2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart2 == null) {
        break missingId;
      }

      id = R.id.ratingStart3;
      ImageButton ratingStart3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart3 == null) {
        break missingId;
      }

      id = R.id.ratingStart4;
      ImageButton ratingStart4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart4 == null) {
        break missingId;
      }

      id = R.id.ratingStart5;
      ImageButton ratingStart5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart5 == null) {
        break missingId;
      }

      id = R.id.sendRating;
      Button sendRating = ViewBindings.findChildViewById(rootView, id);
      if (sendRating == null) {
        break missingId;
      }

      id = R.id.textRating;
      EditText textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new ActivityRatingBinding((ScrollView) rootView, ratingImage, ratingNote,
          ratingOption1, ratingOption2, ratingOption3, ratingOption4, ratingOption5, ratingOption6,
          ratingQuestion, ratingStart1, ratingStart2, ratingStart3, ratingStart4, ratingStart5,
          sendRating, textRating);
    }
    // id holds the id of the first view that was not found, and getResourceName maps it to a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
