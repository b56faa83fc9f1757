/*
 * Binds the component_rating_bloc layout into a parent supplied by the caller, giving typed access
 * to title, question, answer, comment and note texts, one button and five star image buttons.
 * inflate attaches the layout's content to parent and then binds parent itself, so getRoot returns
 * that parent and the lookups search beneath it. bind can also be called directly on any view that
 * already contains all eleven ids.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * ratingStart1 to ratingStart5 use the same R.id entries as the stars in BottomSheetLayoutBinding.
 * Each binding therefore picks up whichever ratingStart views lie under the root it is given.
 */
public final class ComponentRatingBlocBinding implements ViewBinding {
  /**
   * Typed as View because the root is the caller's parent, whose concrete class is not fixed here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView answerBloc;

  @NonNull
  public final Button buttonBloc;

  @NonNull
  public final TextView commentBloc;

  @NonNull
  public final TextView noteBloc;

  @NonNull
  public final TextView questionBloc;

  /**
   * This holder stores no rating value; whatever state the stars show lives only in the views
   * themselves.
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
  public final TextView titleBloc;

  private ComponentRatingBlocBinding(@NonNull View rootView, @NonNull TextView answerBloc,
      @NonNull Button buttonBloc, @NonNull TextView commentBloc, @NonNull TextView noteBloc,
      @NonNull TextView questionBloc, @NonNull ImageButton ratingStart1,
      @NonNull ImageButton ratingStart2, @NonNull ImageButton ratingStart3,
      @NonNull ImageButton ratingStart4, @NonNull ImageButton ratingStart5,
      @NonNull TextView titleBloc) {
    this.rootView = rootView;
    this.answerBloc = answerBloc;
    this.buttonBloc = buttonBloc;
    this.commentBloc = commentBloc;
    this.noteBloc = noteBloc;
    this.questionBloc = questionBloc;
    this.ratingStart1 = ratingStart1;
    this.ratingStart2 = ratingStart2;
    this.ratingStart3 = ratingStart3;
    this.ratingStart4 = ratingStart4;
    this.ratingStart5 = ratingStart5;
    this.titleBloc = titleBloc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRatingBlocBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here, with the
    // argument name as the message, before inflate is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so repeated calls on one parent add duplicate
    // children with the same ids.
    inflater.inflate(R.layout.component_rating_bloc, parent);
    // Binding parent, rather than the inflated content, is what makes getRoot return the caller's
    // container.
    return bind(parent);
  }

  @NonNull
  public static ComponentRatingBlocBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the ids in alphabetical order, and the first one that is absent decides
      // which id the exception names.
      id = R.id.answerBloc;
      TextView answerBloc = ViewBindings.findChildViewById(rootView, id);
      if (answerBloc == null) {
        break missingId;
      }

      id = R.id.buttonBloc;
      Button buttonBloc = ViewBindings.findChildViewById(rootView, id);
      if (buttonBloc == null) {
        break missingId;
      }

      id = R.id.commentBloc;
      TextView commentBloc = ViewBindings.findChildViewById(rootView, id);
      if (commentBloc == null) {
        break missingId;
      }

      id = R.id.noteBloc;
      TextView noteBloc = ViewBindings.findChildViewById(rootView, id);
      if (noteBloc == null) {
        break missingId;
      }

      id = R.id.questionBloc;
      TextView questionBloc = ViewBindings.findChildViewById(rootView, id);
      if (questionBloc == null) {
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

      id = R.id.titleBloc;
      TextView titleBloc = ViewBindings.findChildViewById(rootView, id);
      if (titleBloc == null) {
        break missingId;
      }

      // rootView is passed without a cast, so a root of any View class is accepted.
      return new ComponentRatingBlocBinding(rootView, answerBloc, buttonBloc, commentBloc, noteBloc,
          questionBloc, ratingStart1, ratingStart2, ratingStart3, ratingStart4, ratingStart5,
          titleBloc);
    }
    // id holds the value set just before the failed lookup. For example, if noteBloc is missing,
    // the three lookups before it succeed and the message names noteBloc's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
