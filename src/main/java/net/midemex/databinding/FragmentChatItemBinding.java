/*
 * Binds the fragment_chat_item layout, a CardView root with three TextViews, into a holder. Unlike
 * the other fields, cardChat is not searched for: bind reuses the root view itself, so cardChat
 * and getRoot() return the same object. The three TextViews are looked up under the root in hour,
 * message, sender order, and the first one absent ends binding with an exception.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentChatItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardChat;

  @NonNull
  public final TextView textHour;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textSender;

  private FragmentChatItemBinding(@NonNull CardView rootView, @NonNull CardView cardChat,
      @NonNull TextView textHour, @NonNull TextView textMessage, @NonNull TextView textSender) {
    this.rootView = rootView;
    this.cardChat = cardChat;
    this.textHour = textHour;
    this.textMessage = textMessage;
    this.textSender = textSender;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById skips the root itself, so the root is taken directly. This cast, like
      // the one at the return, throws ClassCastException if the root is not a CardView.
      CardView cardChat = (CardView) rootView;

      TextView textHour = ViewBindings.findChildViewById(rootView, R.id.textHour);
      if (textHour == null) {
        id = R.id.textHour;
        break missingId;
      }

      // If textHour is present but textMessage is absent, this branch sets id to textMessage and
      // textSender is never searched.
      TextView textMessage = ViewBindings.findChildViewById(rootView, R.id.textMessage);
      if (textMessage == null) {
        id = R.id.textMessage;
        break missingId;
      }

      TextView textSender = ViewBindings.findChildViewById(rootView, R.id.textSender);
      if (textSender == null) {
        id = R.id.textSender;
        break missingId;
      }

      // cardChat is passed beside rootView even though both hold the same reference.
      return new FragmentChatItemBinding((CardView) rootView, cardChat, textHour, textMessage,
          textSender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
