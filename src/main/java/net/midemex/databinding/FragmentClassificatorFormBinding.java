/*
 * Binds the fragment_classificator_form layout, a ScrollView root around one LinearLayout named
 * layoutForm, into a typed holder. inflate produces the tree, and bind finds layoutForm under the
 * root or throws a NullPointerException that names it.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentClassificatorFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutForm;

  private FragmentClassificatorFormBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layoutForm) {
    this.rootView = rootView;
    this.layoutForm = layoutForm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassificatorFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassificatorFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_classificator_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassificatorFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layoutForm is searched below the ScrollView, so it must be a descendant, not the root. A
      // layout whose root carries this id would still fail the lookup.
      LinearLayout layoutForm = ViewBindings.findChildViewById(rootView, R.id.layoutForm);
      if (layoutForm == null) {
        id = R.id.layoutForm;
        break missingId;
      }

      // The ScrollView cast is unchecked and fails with ClassCastException for another root type.
      return new FragmentClassificatorFormBinding((ScrollView) rootView, layoutForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
