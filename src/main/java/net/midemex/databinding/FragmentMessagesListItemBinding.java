/*
 * Binds the message-list row, rooted at a LinearLayout, to typed fields. inflate builds
 * R.layout.fragment_messages_list_item and calls bind, which looks up the divider, HTML container,
 * message text, title and view-more text by id. layoutMessageContainer is not looked up: it is the
 * root itself, so it and getRoot() return the same object.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentMessagesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layoutMessageContainer;

  @NonNull
  public final LinearLayout messageHtmlContainer;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textMessageTitle;

  @NonNull
  public final TextView textViewMore;

  private FragmentMessagesListItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout layoutMessageContainer, @NonNull LinearLayout messageHtmlContainer,
      @NonNull TextView textMessage, @NonNull TextView textMessageTitle,
      @NonNull TextView textViewMore) {
    this.rootView = rootView;
    this.divider = divider;
    this.layoutMessageContainer = layoutMessageContainer;
    this.messageHtmlContainer = messageHtmlContainer;
    this.textMessage = textMessage;
    this.textMessageTitle = textMessageTitle;
    this.textViewMore = textViewMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_messages_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      // divider is typed as a plain View, so a view of any class with that id satisfies the
      // lookup.
      if (divider == null) {
        break missingId;
      }

      // No id check is needed here because the root is the container; the cast cannot report a
      // missing view, but it throws ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutMessageContainer = (LinearLayout) rootView;

      id = R.id.messageHtmlContainer;
      LinearLayout messageHtmlContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageHtmlContainer == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textMessageTitle;
      TextView textMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMessageTitle == null) {
        break missingId;
      }

      id = R.id.textViewMore;
      TextView textViewMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewMore == null) {
        break missingId;
      }

      // Root and layoutMessageContainer are passed as the same reference, so a property changed
      // through either field affects both.
      return new FragmentMessagesListItemBinding((LinearLayout) rootView, divider,
          layoutMessageContainer, messageHtmlContainer, textMessage, textMessageTitle, textViewMore);
    }
    // Example: if textMessage is absent, id still holds R.id.textMessage, and its resource name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
