/*
 * Binds the favorite-item card layout to typed view fields. Either inflate overload builds the
 * tree from R.layout.fragment_favorite_item and passes its root to bind. bind finds the edit
 * button, remove button, description and title by id, then hands them to the private constructor
 * with the root cast to CardView. The fields are final and set once there, so a binding keeps the
 * views found at bind time.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentFavoriteItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnEditFav;

  @NonNull
  public final Button btnRemoveFav;

  @NonNull
  public final TextView listDescription;

  @NonNull
  public final TextView listTitle;

  private FragmentFavoriteItemBinding(@NonNull CardView rootView, @NonNull ImageButton btnEditFav,
      @NonNull Button btnRemoveFav, @NonNull TextView listDescription,
      @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.btnEditFav = btnEditFav;
    this.btnRemoveFav = btnRemoveFav;
    this.listDescription = listDescription;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, and
    // the card comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it; attaching is done by
    // hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorite_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnEditFav;
      ImageButton btnEditFav = ViewBindings.findChildViewById(rootView, id);
      if (btnEditFav == null) {
        break missingId;
      }

      id = R.id.btnRemoveFav;
      Button btnRemoveFav = ViewBindings.findChildViewById(rootView, id);
      // Example: if btnEditFav is found but btnRemoveFav is not, id holds R.id.btnRemoveFav on
      // exit and the two TextView ids are never checked.
      if (btnRemoveFav == null) {
        break missingId;
      }

      id = R.id.list_description;
      TextView listDescription = ViewBindings.findChildViewById(rootView, id);
      if (listDescription == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, and only after all four
      // children were found.
      return new FragmentFavoriteItemBinding((CardView) rootView, btnEditFav, btnRemoveFav,
          listDescription, listTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
