/*
 * Binds the R.layout.fragment_near screen, rooted at a LinearLayout, to a list container, a
 * RecyclerView, a ProgressBar and a status TextView. inflate builds the tree and calls bind. bind
 * resolves the four ids in order and passes them with the cast root to the private constructor, or
 * throws naming the first id it can't find.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentNearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listNear;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textStatus;

  private FragmentNearBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView listNear, @NonNull ProgressBar progressBar,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.listNear = listNear;
    this.progressBar = progressBar;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_near, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      // Snake-case layout ids map to camelCase fields: R.id.list_layout fills listLayout, and
      // R.id.progress_bar fills progressBar.
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.list_near;
      RecyclerView listNear = ViewBindings.findChildViewById(rootView, id);
      if (listNear == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // Every child was found at this point; a root that is not a LinearLayout still fails the
      // cast with ClassCastException.
      return new FragmentNearBinding((LinearLayout) rootView, listLayout, listNear, progressBar,
          textStatus);
    }
    // Example: a layout lacking progress_bar leaves id at R.id.progress_bar, and its resource name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
