/*
 * Builds a typed holder for the list_card_category layout: a LinearLayout root with sixteen child
 * views, namely one CardView, four LinearLayouts, nine TextViews and two ImageViews. Both inflate
 * overloads inflate the layout and end in bind. bind fetches the sixteen views one after another
 * and passes them to the private constructor, or throws with the first id it could not resolve.
 * Its lookups match those of ListCardCategoryFullWidthBinding except for the extra imageCard2.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ListCardCategoryBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout; the outer view of an inflated card is this
   * root, not cardCategory.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id boarding_time. Snake-case ids become camel-case fields here, so search the
   * layout for boarding_time, not boardingTime.
   */
  @NonNull
  public final TextView boardingTime;

  @NonNull
  public final LinearLayout cardBackground;

  /**
   * Despite its name, this CardView is a child found by id, distinct from the root that getRoot
   * returns.
   */
  @NonNull
  public final CardView cardCategory;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final LinearLayout categoryLayoutPrice;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView categoryPrice;

  /**
   * coin1 through coin5 are five separate TextViews, each looked up and null-checked on its own;
   * no array groups them, so code that loops over them must list all five.
   */
  @NonNull
  public final TextView coin1;

  @NonNull
  public final TextView coin2;

  @NonNull
  public final TextView coin3;

  @NonNull
  public final TextView coin4;

  @NonNull
  public final TextView coin5;

  @NonNull
  public final ImageView imageCard;

  /**
   * imageCard2 is required here, so a tree without it fails bind, although the full-width binding
   * accepts such a tree.
   */
  @NonNull
  public final ImageView imageCard2;

  @NonNull
  public final LinearLayout layoutInform;

  @NonNull
  public final TextView promotionText;

  /**
   * Private, so every instance comes from bind with all sixteen views already checked for null.
   */
  private ListCardCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView boardingTime,
      @NonNull LinearLayout cardBackground, @NonNull CardView cardCategory,
      @NonNull LinearLayout cardLayout, @NonNull LinearLayout categoryLayoutPrice,
      @NonNull TextView categoryName, @NonNull TextView categoryPrice, @NonNull TextView coin1,
      @NonNull TextView coin2, @NonNull TextView coin3, @NonNull TextView coin4,
      @NonNull TextView coin5, @NonNull ImageView imageCard, @NonNull ImageView imageCard2,
      @NonNull LinearLayout layoutInform, @NonNull TextView promotionText) {
    this.rootView = rootView;
    this.boardingTime = boardingTime;
    this.cardBackground = cardBackground;
    this.cardCategory = cardCategory;
    this.cardLayout = cardLayout;
    this.categoryLayoutPrice = categoryLayoutPrice;
    this.categoryName = categoryName;
    this.categoryPrice = categoryPrice;
    this.coin1 = coin1;
    this.coin2 = coin2;
    this.coin3 = coin3;
    this.coin4 = coin4;
    this.coin5 = coin5;
    this.imageCard = imageCard;
    this.imageCard2 = imageCard2;
    this.layoutInform = layoutInform;
    this.promotionText = promotionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCardCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCardCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params for the root; attaching is done by the following addView,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_card_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCardCategoryBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so when a lookup returns null the break leaves
      // id naming exactly that view.
      id = R.id.boarding_time;
      TextView boardingTime = ViewBindings.findChildViewById(rootView, id);
      if (boardingTime == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      LinearLayout cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.cardCategory;
      CardView cardCategory = ViewBindings.findChildViewById(rootView, id);
      if (cardCategory == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      // Another snake-case id, category_layout_price, backing the camel-case field
      // categoryLayoutPrice.
      id = R.id.category_layout_price;
      LinearLayout categoryLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayoutPrice == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.category_price;
      TextView categoryPrice = ViewBindings.findChildViewById(rootView, id);
      if (categoryPrice == null) {
        break missingId;
      }

      id = R.id.coin1;
      TextView coin1 = ViewBindings.findChildViewById(rootView, id);
      if (coin1 == null) {
        break missingId;
      }

      id = R.id.coin2;
      TextView coin2 = ViewBindings.findChildViewById(rootView, id);
      if (coin2 == null) {
        break missingId;
      }

      id = R.id.coin3;
      TextView coin3 = ViewBindings.findChildViewById(rootView, id);
      if (coin3 == null) {
        break missingId;
      }

      id = R.id.coin4;
      TextView coin4 = ViewBindings.findChildViewById(rootView, id);
      if (coin4 == null) {
        break missingId;
      }

      id = R.id.coin5;
      TextView coin5 = ViewBindings.findChildViewById(rootView, id);
      if (coin5 == null) {
        break missingId;
      }

      id = R.id.imageCard;
      ImageView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.imageCard2;
      ImageView imageCard2 = ViewBindings.findChildViewById(rootView, id);
      if (imageCard2 == null) {
        break missingId;
      }

      id = R.id.layoutInform;
      LinearLayout layoutInform = ViewBindings.findChildViewById(rootView, id);
      if (layoutInform == null) {
        break missingId;
      }

      id = R.id.promotionText;
      TextView promotionText = ViewBindings.findChildViewById(rootView, id);
      if (promotionText == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; passing bind a tree with a different root type
      // throws ClassCastException after all sixteen lookups succeed.
      return new ListCardCategoryBinding((LinearLayout) rootView, boardingTime, cardBackground,
          cardCategory, cardLayout, categoryLayoutPrice, categoryName, categoryPrice, coin1, coin2,
          coin3, coin4, coin5, imageCard, imageCard2, layoutInform, promotionText);
    }
    // Example: if coin3 is the first view missing, the lookups for coin1 and coin2 have passed, id
    // holds R.id.coin3, and the message ends with a name such as ...:id/coin3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
