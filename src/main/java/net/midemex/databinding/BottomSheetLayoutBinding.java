/*
 * Holds typed references to the views of the bottom_sheet_layout resource. Its root is a
 * LinearLayout, and inside it are a close control, an image, note and question texts, six option
 * buttons, five star image buttons, a text entry, a send button and a title. Both inflate
 * overloads build the view tree and hand its root to bind. bind looks up each child by id in a
 * fixed order and passes all of them to the private constructor. Callers then use the public final
 * fields directly; nothing is looked up again, so each field keeps the view found at bind time.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;

import net.midemex.R;

/**
 * Implements ViewBinding so that getRoot exposes the inflated root. Every field is non-null once
 * an instance exists, because bind throws before it calls the constructor if any lookup fails.
 */
public final class BottomSheetLayoutBinding implements ViewBinding {
  /**
   * This is the same object as bottomSheetLayout, since bind passes the root view in both
   * positions.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is not filled by a child lookup: bind casts the root itself to fill it, so it
   * always equals getRoot().
   */
  @NonNull
  public final LinearLayout bottomSheetLayout;

  @NonNull
  public final TextView closeSheet;

  @NonNull
  public final CircularImageView ratingImage;

  @NonNull
  public final TextView ratingNote;

  /**
   * The six option buttons and the five star buttons are matched only by resource id. Swapping two
   * ids in the layout therefore swaps which field refers to which on-screen view.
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

  @NonNull
  public final EditText textRating;

  @NonNull
  public final TextView titleSheet;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private BottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetLayout, @NonNull TextView closeSheet,
      @NonNull CircularImageView ratingImage, @NonNull TextView ratingNote,
      @NonNull Button ratingOption1, @NonNull Button ratingOption2, @NonNull Button ratingOption3,
      @NonNull Button ratingOption4, @NonNull Button ratingOption5, @NonNull Button ratingOption6,
      @NonNull TextView ratingQuestion, @NonNull ImageButton ratingStart1,
      @NonNull ImageButton ratingStart2, @NonNull ImageButton ratingStart3,
      @NonNull ImageButton ratingStart4, @NonNull ImageButton ratingStart5,
      @NonNull Button sendRating, @NonNull EditText textRating, @NonNull TextView titleSheet) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.closeSheet = closeSheet;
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
    this.titleSheet = titleSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root gets no layout params from a container and is not
    // attached, so the caller must add getRoot() where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout's own root rather than the parent.
    // Attaching is left to addView below, so bind receives the same layout root whether or not it
    // was attached.
    View root = inflater.inflate(R.layout.bottom_sheet_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a LinearLayout therefore fails with
      // ClassCastException rather than with the missing-view message.
      LinearLayout bottomSheetLayout = (LinearLayout) rootView;
      // Each step stores the id before its lookup, so when a lookup returns null and breaks out,
      // id still holds the failing entry. For example, if ratingNote is absent, the close_sheet
      // and ratingImage lookups succeed, and id then equals R.id.ratingNote.
      id = R.id.close_sheet;
      TextView closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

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

      id = R.id.title_sheet;
      TextView titleSheet = ViewBindings.findChildViewById(rootView, id);
      if (titleSheet == null) {
        break missingId;
      }

      // rootView is cast again here; the earlier cast has already shown this succeeds.
      return new BottomSheetLayoutBinding((LinearLayout) rootView, bottomSheetLayout, closeSheet,
          ratingImage, ratingNote, ratingOption1, ratingOption2, ratingOption3, ratingOption4,
          ratingOption5, ratingOption6, ratingQuestion, ratingStart1, ratingStart2, ratingStart3,
          ratingStart4, ratingStart5, sendRating, textRating, titleSheet);
    }
    // Reached only through a break. getResourceName yields a full name such as
    // "net.midemex:id/close_sheet", so the message names the layout entry that has to be
    // restored.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so code that wants to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
