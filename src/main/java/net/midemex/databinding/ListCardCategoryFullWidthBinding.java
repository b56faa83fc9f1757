/*
 * Builds a typed holder for the list_card_category_full_width layout: a LinearLayout root with
 * fifteen child views, namely one CardView, four LinearLayouts, nine TextViews and one ImageView.
 * The inflate overloads inflate that layout and hand the root to bind, which resolves the fifteen
 * views in a fixed order and either constructs the binding or throws with the first missing id.
 * Its ids are those of ListCardCategoryBinding minus imageCard2, and views in the tree that bind
 * does not look up are ignored.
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

public final class ListCardCategoryFullWidthBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Backed by the id boarding_time; fields here turn snake-case ids into camel case.
   */
  @NonNull
  public final TextView boardingTime;

  @NonNull
  public final LinearLayout cardBackground;

  /**
   * Looked up as a child by id; it is not the root that getRoot returns.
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

  /**
   * The only ImageView this binding requires; there is no imageCard2 field here.
   */
  @NonNull
  public final ImageView imageCard;

  @NonNull
  public final LinearLayout layoutInform;

  @NonNull
  public final TextView promotionText;

  /**
   * Private, so only bind creates instances, after each of the fifteen views has passed its null
   * check.
   */
  private ListCardCategoryFullWidthBinding(@NonNull LinearLayout rootView,
      @NonNull TextView boardingTime, @NonNull LinearLayout cardBackground,
      @NonNull CardView cardCategory, @NonNull LinearLayout cardLayout,
      @NonNull LinearLayout categoryLayoutPrice, @NonNull TextView categoryName,
      @NonNull TextView categoryPrice, @NonNull TextView coin1, @NonNull TextView coin2,
      @NonNull TextView coin3, @NonNull TextView coin4, @NonNull TextView coin5,
      @NonNull ImageView imageCard, @NonNull LinearLayout layoutInform,
      @NonNull TextView promotionText) {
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
    this.layoutInform = layoutInform;
    this.promotionText = promotionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCardCategoryFullWidthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCardCategoryFullWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the attach flag is handled by the addView
    // below, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.list_card_category_full_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCardCategoryFullWidthBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Because id is updated before every lookup, the break leaves it pointing at the view that was
    // not found, and only the first missing view is reported.
    missingId: {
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

      // The snake-case id category_layout_price backs the field categoryLayoutPrice.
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

      // No imageCard2 lookup follows, so a tree that includes imageCard2 still binds, with that
      // view left unreferenced.
      id = R.id.imageCard;
      ImageView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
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

      // Assumes the tree's root is a LinearLayout; another root type throws ClassCastException
      // here.
      return new ListCardCategoryFullWidthBinding((LinearLayout) rootView, boardingTime,
          cardBackground, cardCategory, cardLayout, categoryLayoutPrice, categoryName,
          categoryPrice, coin1, coin2, coin3, coin4, coin5, imageCard, layoutInform, promotionText);
    }
    // Example: if layoutInform is missing but every earlier view is found, id holds
    // R.id.layoutInform and the message ends with a name such as ...:id/layoutInform.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
