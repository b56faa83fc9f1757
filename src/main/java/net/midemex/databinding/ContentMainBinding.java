/*
 * Wraps one inflated content_main view tree and keeps a typed, final reference to each required
 * child view, so callers can use those views without repeated id lookups. Control runs from either
 * inflate overload into bind. bind searches the tree for every required id in a fixed order and,
 * once all are found, hands them to the private constructor. The first id that cannot be found
 * ends the search and raises a NullPointerException naming that resource, so a returned instance
 * never holds a null view. The root must be a CoordinatorLayout, and the view under the
 * selectedCategory id is wrapped in its own nested binding object.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.pkmmte.view.CircularImageView;

import net.midemex.R;

/**
 * Every reference is final and set once by the private constructor, so a binding object never
 * changes after bind returns. Adding or removing a view means touching four places kept in the
 * same positional order: the field, the constructor parameter, the assignment, and the lookup plus
 * argument in bind.
 */
public final class ContentMainBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. bind stores the very view it was given, cast to
   * CoordinatorLayout, so this is the same object as mainLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView addressCardView;

  @NonNull
  public final Button bntDestination;

  @NonNull
  public final LinearLayout btnAddCouponVoucher;

  @NonNull
  public final Button btnEditDestination;

  @NonNull
  public final Button btnMainNext;

  @NonNull
  public final Button btnMyLocation;

  @NonNull
  public final LinearLayout btnPayment;

  @NonNull
  public final ImageView btnPaymentImage;

  @NonNull
  public final TextView btnPaymentText;

  @NonNull
  public final LinearLayout btnPreference;

  @NonNull
  public final TextView btnPreferenceText;

  @NonNull
  public final ImageButton btnPrevStep;

  @NonNull
  public final ImageButton btnPrevStep3;

  @NonNull
  public final ImageButton btnPrevStepDest;

  @NonNull
  public final ImageButton btnRemoveCouponVoucher;

  @NonNull
  public final Button btnRequest;

  @NonNull
  public final LinearLayout btnSchedule;

  @NonNull
  public final TextView btnScheduleText;

  @NonNull
  public final Button btnSetDestination;

  @NonNull
  public final Button buttonBubbleChat;

  @NonNull
  public final ImageButton buttonCallUs;

  @NonNull
  public final ImageButton buttonChatUs;

  @NonNull
  public final LinearLayout buttonPersonalInf;

  @NonNull
  public final CardView cardDestination;

  @NonNull
  public final CardView cardRideInfo;

  @NonNull
  public final FrameLayout categoryConteiner;

  @NonNull
  public final ImageView centerMarker;

  @NonNull
  public final CircularImageView centerMarkerImage;

  @NonNull
  public final ImageView dotAddress;

  @NonNull
  public final ImageView dotAddressDest;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextView driverCarInfo;

  @NonNull
  public final CircularImageView driverImage;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView driverPhone;

  @NonNull
  public final ImageView firstImageBottom;

  @NonNull
  public final FloatingActionButton floatCall;

  @NonNull
  public final FloatingActionButton floatCancel;

  @NonNull
  public final FloatingActionButton floatChat;

  @NonNull
  public final FloatingActionButton floatInfo;

  @NonNull
  public final FloatingActionButton floatRating;

  @NonNull
  public final FloatingActionMenu floatingActionMenu;

  @NonNull
  public final FrameLayout frameBottom1;

  @NonNull
  public final LinearLayout frameBottom2;

  @NonNull
  public final LinearLayout frameBottom2Actions;

  /**
   * Typed as plain View, so the lookup in bind accepts any view class under this id. Callers get
   * only View methods unless they cast.
   */
  @NonNull
  public final View frameBottom2Space;

  /**
   * A second CoordinatorLayout found by id somewhere inside the tree. It is a separate object from
   * rootView and mainLayout, which are the tree's root.
   */
  @NonNull
  public final CoordinatorLayout frameBottom3;

  @NonNull
  public final FrameLayout frameBottomDest;

  @NonNull
  public final FrameLayout frameMarkerCenter;

  @NonNull
  public final FrameLayout frameTop1;

  @NonNull
  public final FrameLayout frameTop2;

  @NonNull
  public final FrameLayout frameTop3;

  @NonNull
  public final FrameLayout frameTopDest;

  @NonNull
  public final ImageView imageDriverOffline;

  @NonNull
  public final ImageView imgAddCouponVoucher;

  @NonNull
  public final LinearLayout layoutDriverInfo;

  @NonNull
  public final LinearLayout layoutDriverOffline;

  @NonNull
  public final LinearLayout layoutRequest;

  @NonNull
  public final LinearLayout layoutRequestDest;

  @NonNull
  public final LinearLayout layoutSearchingDriver;

  @NonNull
  public final RecyclerView listCategory;

  /**
   * Not found by id like the other fields. bind casts the root itself into this field, so it is
   * the same object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollViewCategory;

  @NonNull
  public final ImageView secondImageBottom;

  /**
   * Holds a nested binding rather than a view. The included view itself is that binding's root,
   * and the views inside the include are reached through it.
   */
  @NonNull
  public final ListCardCategoryFullWidthBinding selectedCategory;

  @NonNull
  public final ProgressBar spinnerAddress;

  @NonNull
  public final ProgressBar spinnerAddressDest;

  @NonNull
  public final ProgressBar spinnerSearching;

  @NonNull
  public final TextView textAddCouponVoucher;

  @NonNull
  public final TextView textDriverOffline;

  @NonNull
  public final TextView textEstimative;

  @NonNull
  public final TextView textEstimativeRate;

  @NonNull
  public final TextView textStatusBottom;

  @NonNull
  public final TextView textStatusBottomDetails;

  @NonNull
  public final TextView textStatusTop;

  @NonNull
  public final TextView textTimer;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final TextView textUserPhone;

  @NonNull
  public final TextView txt99;

  @NonNull
  public final TextView txtAddressInfo;

  @NonNull
  public final TextView txtAddressStreet;

  @NonNull
  public final TextView txtCallUsNow;

  @NonNull
  public final TextView txtDestAddressStreet;

  @NonNull
  public final TextView txtDestAddressStreetError;

  @NonNull
  public final TextView txtSearchingDriver;

  /**
   * Only bind calls this, after every lookup has succeeded, which is what keeps each field
   * non-null. Arguments are positional and many share a type (dozens of TextViews, several Buttons
   * and LinearLayouts), so swapping two same-typed arguments still compiles but silently crosses
   * two fields.
   */
  private ContentMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView addressCardView, @NonNull Button bntDestination,
      @NonNull LinearLayout btnAddCouponVoucher, @NonNull Button btnEditDestination,
      @NonNull Button btnMainNext, @NonNull Button btnMyLocation, @NonNull LinearLayout btnPayment,
      @NonNull ImageView btnPaymentImage, @NonNull TextView btnPaymentText,
      @NonNull LinearLayout btnPreference, @NonNull TextView btnPreferenceText,
      @NonNull ImageButton btnPrevStep, @NonNull ImageButton btnPrevStep3,
      @NonNull ImageButton btnPrevStepDest, @NonNull ImageButton btnRemoveCouponVoucher,
      @NonNull Button btnRequest, @NonNull LinearLayout btnSchedule,
      @NonNull TextView btnScheduleText, @NonNull Button btnSetDestination,
      @NonNull Button buttonBubbleChat, @NonNull ImageButton buttonCallUs,
      @NonNull ImageButton buttonChatUs, @NonNull LinearLayout buttonPersonalInf,
      @NonNull CardView cardDestination, @NonNull CardView cardRideInfo,
      @NonNull FrameLayout categoryConteiner, @NonNull ImageView centerMarker,
      @NonNull CircularImageView centerMarkerImage, @NonNull ImageView dotAddress,
      @NonNull ImageView dotAddressDest, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TextView driverCarInfo, @NonNull CircularImageView driverImage,
      @NonNull TextView driverName, @NonNull TextView driverPhone,
      @NonNull ImageView firstImageBottom, @NonNull FloatingActionButton floatCall,
      @NonNull FloatingActionButton floatCancel, @NonNull FloatingActionButton floatChat,
      @NonNull FloatingActionButton floatInfo, @NonNull FloatingActionButton floatRating,
      @NonNull FloatingActionMenu floatingActionMenu, @NonNull FrameLayout frameBottom1,
      @NonNull LinearLayout frameBottom2, @NonNull LinearLayout frameBottom2Actions,
      @NonNull View frameBottom2Space, @NonNull CoordinatorLayout frameBottom3,
      @NonNull FrameLayout frameBottomDest, @NonNull FrameLayout frameMarkerCenter,
      @NonNull FrameLayout frameTop1, @NonNull FrameLayout frameTop2,
      @NonNull FrameLayout frameTop3, @NonNull FrameLayout frameTopDest,
      @NonNull ImageView imageDriverOffline, @NonNull ImageView imgAddCouponVoucher,
      @NonNull LinearLayout layoutDriverInfo, @NonNull LinearLayout layoutDriverOffline,
      @NonNull LinearLayout layoutRequest, @NonNull LinearLayout layoutRequestDest,
      @NonNull LinearLayout layoutSearchingDriver, @NonNull RecyclerView listCategory,
      @NonNull CoordinatorLayout mainLayout, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollViewCategory, @NonNull ImageView secondImageBottom,
      @NonNull ListCardCategoryFullWidthBinding selectedCategory,
      @NonNull ProgressBar spinnerAddress, @NonNull ProgressBar spinnerAddressDest,
      @NonNull ProgressBar spinnerSearching, @NonNull TextView textAddCouponVoucher,
      @NonNull TextView textDriverOffline, @NonNull TextView textEstimative,
      @NonNull TextView textEstimativeRate, @NonNull TextView textStatusBottom,
      @NonNull TextView textStatusBottomDetails, @NonNull TextView textStatusTop,
      @NonNull TextView textTimer, @NonNull TextView textTitle, @NonNull TextView textUserName,
      @NonNull TextView textUserPhone, @NonNull TextView txt99, @NonNull TextView txtAddressInfo,
      @NonNull TextView txtAddressStreet, @NonNull TextView txtCallUsNow,
      @NonNull TextView txtDestAddressStreet, @NonNull TextView txtDestAddressStreetError,
      @NonNull TextView txtSearchingDriver) {
    // Each parameter goes to the field of the same name, one to one, with no copying or checks.
    // The non-null guarantee comes entirely from the caller, bind.
    this.rootView = rootView;
    this.addressCardView = addressCardView;
    this.bntDestination = bntDestination;
    this.btnAddCouponVoucher = btnAddCouponVoucher;
    this.btnEditDestination = btnEditDestination;
    this.btnMainNext = btnMainNext;
    this.btnMyLocation = btnMyLocation;
    this.btnPayment = btnPayment;
    this.btnPaymentImage = btnPaymentImage;
    this.btnPaymentText = btnPaymentText;
    this.btnPreference = btnPreference;
    this.btnPreferenceText = btnPreferenceText;
    this.btnPrevStep = btnPrevStep;
    this.btnPrevStep3 = btnPrevStep3;
    this.btnPrevStepDest = btnPrevStepDest;
    this.btnRemoveCouponVoucher = btnRemoveCouponVoucher;
    this.btnRequest = btnRequest;
    this.btnSchedule = btnSchedule;
    this.btnScheduleText = btnScheduleText;
    this.btnSetDestination = btnSetDestination;
    this.buttonBubbleChat = buttonBubbleChat;
    this.buttonCallUs = buttonCallUs;
    this.buttonChatUs = buttonChatUs;
    this.buttonPersonalInf = buttonPersonalInf;
    this.cardDestination = cardDestination;
    this.cardRideInfo = cardRideInfo;
    this.categoryConteiner = categoryConteiner;
    this.centerMarker = centerMarker;
    this.centerMarkerImage = centerMarkerImage;
    this.dotAddress = dotAddress;
    this.dotAddressDest = dotAddressDest;
    this.dragHandle = dragHandle;
    this.driverCarInfo = driverCarInfo;
    this.driverImage = driverImage;
    this.driverName = driverName;
    this.driverPhone = driverPhone;
    this.firstImageBottom = firstImageBottom;
    this.floatCall = floatCall;
    this.floatCancel = floatCancel;
    this.floatChat = floatChat;
    this.floatInfo = floatInfo;
    this.floatRating = floatRating;
    this.floatingActionMenu = floatingActionMenu;
    this.frameBottom1 = frameBottom1;
    this.frameBottom2 = frameBottom2;
    this.frameBottom2Actions = frameBottom2Actions;
    this.frameBottom2Space = frameBottom2Space;
    this.frameBottom3 = frameBottom3;
    this.frameBottomDest = frameBottomDest;
    this.frameMarkerCenter = frameMarkerCenter;
    this.frameTop1 = frameTop1;
    this.frameTop2 = frameTop2;
    this.frameTop3 = frameTop3;
    this.frameTopDest = frameTopDest;
    this.imageDriverOffline = imageDriverOffline;
    this.imgAddCouponVoucher = imgAddCouponVoucher;
    this.layoutDriverInfo = layoutDriverInfo;
    this.layoutDriverOffline = layoutDriverOffline;
    this.layoutRequest = layoutRequest;
    this.layoutRequestDest = layoutRequestDest;
    this.layoutSearchingDriver = layoutSearchingDriver;
    this.listCategory = listCategory;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.scrollViewCategory = scrollViewCategory;
    this.secondImageBottom = secondImageBottom;
    this.selectedCategory = selectedCategory;
    this.spinnerAddress = spinnerAddress;
    this.spinnerAddressDest = spinnerAddressDest;
    this.spinnerSearching = spinnerSearching;
    this.textAddCouponVoucher = textAddCouponVoucher;
    this.textDriverOffline = textDriverOffline;
    this.textEstimative = textEstimative;
    this.textEstimativeRate = textEstimativeRate;
    this.textStatusBottom = textStatusBottom;
    this.textStatusBottomDetails = textStatusBottomDetails;
    this.textStatusTop = textStatusTop;
    this.textTimer = textTimer;
    this.textTitle = textTitle;
    this.textUserName = textUserName;
    this.textUserPhone = textUserPhone;
    this.txt99 = txt99;
    this.txtAddressInfo = txtAddressInfo;
    this.txtAddressStreet = txtAddressStreet;
    this.txtCallUsNow = txtCallUsNow;
    this.txtDestAddressStreet = txtDestAddressStreet;
    this.txtDestAddressStreetError = txtDestAddressStreetError;
    this.txtSearchingDriver = txtSearchingDriver;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the object stored from bind's argument. Because mainLayout was cast from that same
    // view, both references point to one CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no LayoutParams from a container, so its layout_
    // attributes take effect only once some container adds it. Passing false here means the parent
    // is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when the caller asked to attach. Given a
    // parent, the inflater still builds LayoutParams of the parent's type, and the call returns
    // the layout's own root instead of the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    // Attaching is done by hand so the inflated root, not the parent, flows into bind. A caller
    // that passes true must also pass a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      // The view is added before bind runs. If bind then throws for a missing id, the inflated
      // tree has already been added to the parent.
      parent.addView(root);
    }
    // Everything past inflation (lookups, the nested binding and the missing-id error) happens in
    // bind, so both inflate overloads fail the same way.
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path after it can read which id was being
    // looked up when the search stopped.
    int id;
    // Each break missingId jumps straight past this block to the error at the end. The return
    // inside the block is the only way to leave the method normally, and it is reached only when
    // no lookup came back null.
    missingId: {
      // ViewBindings.findChildViewById walks the root's children and their subtrees, not the root
      // itself, so an id set on the root view would not be found here. The lookups run in the
      // fixed order below, so when several ids are missing only the first in this order is
      // reported.
      id = R.id.address_card_view;
      // The generic return is cast to the declared variable type. A view that exists under this id
      // but has a different class raises ClassCastException here instead of taking the missing-id
      // path.
      CardView addressCardView = ViewBindings.findChildViewById(rootView, id);
      if (addressCardView == null) {
        break missingId;
      }

      id = R.id.bntDestination;
      Button bntDestination = ViewBindings.findChildViewById(rootView, id);
      if (bntDestination == null) {
        break missingId;
      }

      id = R.id.btnAddCouponVoucher;
      LinearLayout btnAddCouponVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCouponVoucher == null) {
        break missingId;
      }

      id = R.id.btnEditDestination;
      Button btnEditDestination = ViewBindings.findChildViewById(rootView, id);
      if (btnEditDestination == null) {
        break missingId;
      }

      id = R.id.btnMainNext;
      Button btnMainNext = ViewBindings.findChildViewById(rootView, id);
      if (btnMainNext == null) {
        break missingId;
      }

      id = R.id.btnMyLocation;
      Button btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      // A LinearLayout is expected under this id. A different view class under the same id fails
      // at this assignment with a class cast error, not with the missing-id message.
      id = R.id.btnPayment;
      LinearLayout btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.btnPaymentImage;
      ImageView btnPaymentImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentImage == null) {
        break missingId;
      }

      id = R.id.btnPaymentText;
      TextView btnPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentText == null) {
        break missingId;
      }

      id = R.id.btnPreference;
      LinearLayout btnPreference = ViewBindings.findChildViewById(rootView, id);
      if (btnPreference == null) {
        break missingId;
      }

      id = R.id.btnPreferenceText;
      TextView btnPreferenceText = ViewBindings.findChildViewById(rootView, id);
      if (btnPreferenceText == null) {
        break missingId;
      }

      id = R.id.btnPrevStep;
      ImageButton btnPrevStep = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevStep == null) {
        break missingId;
      }

      id = R.id.btnPrevStep3;
      ImageButton btnPrevStep3 = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevStep3 == null) {
        break missingId;
      }

      id = R.id.btnPrevStepDest;
      ImageButton btnPrevStepDest = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevStepDest == null) {
        break missingId;
      }

      id = R.id.btnRemoveCouponVoucher;
      ImageButton btnRemoveCouponVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveCouponVoucher == null) {
        break missingId;
      }

      id = R.id.btnRequest;
      Button btnRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnRequest == null) {
        break missingId;
      }

      id = R.id.btnSchedule;
      LinearLayout btnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = R.id.btnScheduleText;
      TextView btnScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleText == null) {
        break missingId;
      }

      id = R.id.btnSetDestination;
      Button btnSetDestination = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDestination == null) {
        break missingId;
      }

      id = R.id.buttonBubbleChat;
      Button buttonBubbleChat = ViewBindings.findChildViewById(rootView, id);
      if (buttonBubbleChat == null) {
        break missingId;
      }

      id = R.id.buttonCallUs;
      ImageButton buttonCallUs = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallUs == null) {
        break missingId;
      }

      id = R.id.buttonChatUs;
      ImageButton buttonChatUs = ViewBindings.findChildViewById(rootView, id);
      if (buttonChatUs == null) {
        break missingId;
      }

      id = R.id.buttonPersonalInf;
      LinearLayout buttonPersonalInf = ViewBindings.findChildViewById(rootView, id);
      if (buttonPersonalInf == null) {
        break missingId;
      }

      id = R.id.cardDestination;
      CardView cardDestination = ViewBindings.findChildViewById(rootView, id);
      if (cardDestination == null) {
        break missingId;
      }

      id = R.id.cardRideInfo;
      CardView cardRideInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardRideInfo == null) {
        break missingId;
      }

      id = R.id.categoryConteiner;
      FrameLayout categoryConteiner = ViewBindings.findChildViewById(rootView, id);
      if (categoryConteiner == null) {
        break missingId;
      }

      id = R.id.center_marker;
      ImageView centerMarker = ViewBindings.findChildViewById(rootView, id);
      if (centerMarker == null) {
        break missingId;
      }

      // CircularImageView comes from the com.pkmmte view library. The layout must use that exact
      // class, or a subclass, under this id for the cast to succeed.
      id = R.id.center_marker_image;
      CircularImageView centerMarkerImage = ViewBindings.findChildViewById(rootView, id);
      if (centerMarkerImage == null) {
        break missingId;
      }

      id = R.id.dotAddress;
      ImageView dotAddress = ViewBindings.findChildViewById(rootView, id);
      if (dotAddress == null) {
        break missingId;
      }

      id = R.id.dotAddressDest;
      ImageView dotAddressDest = ViewBindings.findChildViewById(rootView, id);
      if (dotAddressDest == null) {
        break missingId;
      }

      // BottomSheetDragHandleView comes from the Material components library. As with the other
      // lookups, its absence ends bind through the shared missing-id path.
      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.driverCarInfo;
      TextView driverCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (driverCarInfo == null) {
        break missingId;
      }

      id = R.id.driverImage;
      CircularImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.driverPhone;
      TextView driverPhone = ViewBindings.findChildViewById(rootView, id);
      if (driverPhone == null) {
        break missingId;
      }

      id = R.id.firstImageBottom;
      ImageView firstImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (firstImageBottom == null) {
        break missingId;
      }

      // The FloatingActionButton type here is the one imported from com.github.clans.fab, not
      // Material's class with the same simple name. The layout must use that library's button
      // under each of the five float ids, or this cast fails.
      id = R.id.floatCall;
      FloatingActionButton floatCall = ViewBindings.findChildViewById(rootView, id);
      if (floatCall == null) {
        break missingId;
      }

      id = R.id.floatCancel;
      FloatingActionButton floatCancel = ViewBindings.findChildViewById(rootView, id);
      if (floatCancel == null) {
        break missingId;
      }

      id = R.id.floatChat;
      FloatingActionButton floatChat = ViewBindings.findChildViewById(rootView, id);
      if (floatChat == null) {
        break missingId;
      }

      id = R.id.floatInfo;
      FloatingActionButton floatInfo = ViewBindings.findChildViewById(rootView, id);
      if (floatInfo == null) {
        break missingId;
      }

      id = R.id.floatRating;
      FloatingActionButton floatRating = ViewBindings.findChildViewById(rootView, id);
      if (floatRating == null) {
        break missingId;
      }

      // The menu is looked up on its own id, like its buttons. Nothing here checks whether the
      // five buttons sit inside it; each is found anywhere under the root.
      id = R.id.floatingActionMenu;
      FloatingActionMenu floatingActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionMenu == null) {
        break missingId;
      }

      id = R.id.frameBottom1;
      FrameLayout frameBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom1 == null) {
        break missingId;
      }

      id = R.id.frameBottom2;
      LinearLayout frameBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom2 == null) {
        break missingId;
      }

      id = R.id.frameBottom2Actions;
      LinearLayout frameBottom2Actions = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom2Actions == null) {
        break missingId;
      }

      // Looked up as plain View to match the field type, so this check only proves that some view
      // carries the id. Its class is never constrained.
      id = R.id.frameBottom2Space;
      View frameBottom2Space = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom2Space == null) {
        break missingId;
      }

      // This CoordinatorLayout is found by id below the root and differs from the root
      // CoordinatorLayout cast a few steps further on.
      id = R.id.frameBottom3;
      CoordinatorLayout frameBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom3 == null) {
        break missingId;
      }

      id = R.id.frameBottomDest;
      FrameLayout frameBottomDest = ViewBindings.findChildViewById(rootView, id);
      if (frameBottomDest == null) {
        break missingId;
      }

      id = R.id.frame_marker_center;
      FrameLayout frameMarkerCenter = ViewBindings.findChildViewById(rootView, id);
      if (frameMarkerCenter == null) {
        break missingId;
      }

      id = R.id.frameTop1;
      FrameLayout frameTop1 = ViewBindings.findChildViewById(rootView, id);
      if (frameTop1 == null) {
        break missingId;
      }

      id = R.id.frameTop2;
      FrameLayout frameTop2 = ViewBindings.findChildViewById(rootView, id);
      if (frameTop2 == null) {
        break missingId;
      }

      id = R.id.frameTop3;
      FrameLayout frameTop3 = ViewBindings.findChildViewById(rootView, id);
      if (frameTop3 == null) {
        break missingId;
      }

      id = R.id.frameTopDest;
      FrameLayout frameTopDest = ViewBindings.findChildViewById(rootView, id);
      if (frameTopDest == null) {
        break missingId;
      }

      id = R.id.imageDriverOffline;
      ImageView imageDriverOffline = ViewBindings.findChildViewById(rootView, id);
      if (imageDriverOffline == null) {
        break missingId;
      }

      id = R.id.imgAddCouponVoucher;
      ImageView imgAddCouponVoucher = ViewBindings.findChildViewById(rootView, id);
      if (imgAddCouponVoucher == null) {
        break missingId;
      }

      id = R.id.layoutDriverInfo;
      LinearLayout layoutDriverInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDriverInfo == null) {
        break missingId;
      }

      id = R.id.layoutDriverOffline;
      LinearLayout layoutDriverOffline = ViewBindings.findChildViewById(rootView, id);
      if (layoutDriverOffline == null) {
        break missingId;
      }

      id = R.id.layoutRequest;
      LinearLayout layoutRequest = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequest == null) {
        break missingId;
      }

      id = R.id.layoutRequestDest;
      LinearLayout layoutRequestDest = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequestDest == null) {
        break missingId;
      }

      id = R.id.layoutSearchingDriver;
      LinearLayout layoutSearchingDriver = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchingDriver == null) {
        break missingId;
      }

      // The RecyclerView is only located here. No adapter or layout manager is attached in this
      // code, so that setup falls to whoever uses the binding.
      id = R.id.listCategory;
      RecyclerView listCategory = ViewBindings.findChildViewById(rootView, id);
      if (listCategory == null) {
        break missingId;
      }

      // The root is cast with no id lookup and no null check. If the inflated root is not a
      // CoordinatorLayout, a ClassCastException is thrown here rather than the
      // NullPointerException below, and id still holds the listCategory id without being used.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      // Lookups continue after the root cast. A missing id from here on still reaches the error
      // below, because each step assigns id before it searches.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollViewCategory;
      NestedScrollView scrollViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCategory == null) {
        break missingId;
      }

      id = R.id.secondImageBottom;
      ImageView secondImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (secondImageBottom == null) {
        break missingId;
      }

      // Fetched as plain View because only its presence is checked here. The next step turns it
      // into a typed nested binding.
      id = R.id.selectedCategory;
      View selectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (selectedCategory == null) {
        break missingId;
      }
      // The included view is bound on its own, and the result, not the raw view, becomes the
      // selectedCategory field. Any exception thrown inside that call leaves this method directly
      // and skips the missing-id message built below.
      ListCardCategoryFullWidthBinding binding_selectedCategory = ListCardCategoryFullWidthBinding.bind(selectedCategory);

      id = R.id.spinnerAddress;
      ProgressBar spinnerAddress = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAddress == null) {
        break missingId;
      }

      id = R.id.spinnerAddressDest;
      ProgressBar spinnerAddressDest = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAddressDest == null) {
        break missingId;
      }

      id = R.id.spinnerSearching;
      ProgressBar spinnerSearching = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSearching == null) {
        break missingId;
      }

      // The TextView lookups from here to the end follow the same pattern: assign id, search, and
      // break out on null.
      id = R.id.textAddCouponVoucher;
      TextView textAddCouponVoucher = ViewBindings.findChildViewById(rootView, id);
      if (textAddCouponVoucher == null) {
        break missingId;
      }

      id = R.id.textDriverOffline;
      TextView textDriverOffline = ViewBindings.findChildViewById(rootView, id);
      if (textDriverOffline == null) {
        break missingId;
      }

      id = R.id.textEstimative;
      TextView textEstimative = ViewBindings.findChildViewById(rootView, id);
      if (textEstimative == null) {
        break missingId;
      }

      id = R.id.textEstimativeRate;
      TextView textEstimativeRate = ViewBindings.findChildViewById(rootView, id);
      if (textEstimativeRate == null) {
        break missingId;
      }

      id = R.id.textStatusBottom;
      TextView textStatusBottom = ViewBindings.findChildViewById(rootView, id);
      if (textStatusBottom == null) {
        break missingId;
      }

      id = R.id.textStatusBottomDetails;
      TextView textStatusBottomDetails = ViewBindings.findChildViewById(rootView, id);
      if (textStatusBottomDetails == null) {
        break missingId;
      }

      id = R.id.textStatusTop;
      TextView textStatusTop = ViewBindings.findChildViewById(rootView, id);
      if (textStatusTop == null) {
        break missingId;
      }

      id = R.id.textTimer;
      TextView textTimer = ViewBindings.findChildViewById(rootView, id);
      if (textTimer == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textUserName;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      id = R.id.textUserPhone;
      TextView textUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (textUserPhone == null) {
        break missingId;
      }

      // Only presence and TextView type are checked for this id. Nothing about its text or
      // visibility is examined in this code.
      id = R.id.txt99;
      TextView txt99 = ViewBindings.findChildViewById(rootView, id);
      if (txt99 == null) {
        break missingId;
      }

      id = R.id.txtAddressInfo;
      TextView txtAddressInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtAddressInfo == null) {
        break missingId;
      }

      id = R.id.txtAddressStreet;
      TextView txtAddressStreet = ViewBindings.findChildViewById(rootView, id);
      if (txtAddressStreet == null) {
        break missingId;
      }

      id = R.id.txtCallUsNow;
      TextView txtCallUsNow = ViewBindings.findChildViewById(rootView, id);
      if (txtCallUsNow == null) {
        break missingId;
      }

      id = R.id.txtDestAddressStreet;
      TextView txtDestAddressStreet = ViewBindings.findChildViewById(rootView, id);
      if (txtDestAddressStreet == null) {
        break missingId;
      }

      id = R.id.txtDestAddressStreetError;
      TextView txtDestAddressStreetError = ViewBindings.findChildViewById(rootView, id);
      if (txtDestAddressStreetError == null) {
        break missingId;
      }

      // Last lookup. Getting past this check means every required id was found with a compatible
      // class.
      id = R.id.txtSearchingDriver;
      TextView txtSearchingDriver = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchingDriver == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout once more for rootView, while mainLayout carries the
      // earlier cast of the same object. Arguments must follow the constructor's parameter order
      // exactly, and binding_selectedCategory goes where the nested binding parameter is expected.
      return new ContentMainBinding((CoordinatorLayout) rootView, addressCardView, bntDestination,
          btnAddCouponVoucher, btnEditDestination, btnMainNext, btnMyLocation, btnPayment,
          btnPaymentImage, btnPaymentText, btnPreference, btnPreferenceText, btnPrevStep,
          btnPrevStep3, btnPrevStepDest, btnRemoveCouponVoucher, btnRequest, btnSchedule,
          btnScheduleText, btnSetDestination, buttonBubbleChat, buttonCallUs, buttonChatUs,
          buttonPersonalInf, cardDestination, cardRideInfo, categoryConteiner, centerMarker,
          centerMarkerImage, dotAddress, dotAddressDest, dragHandle, driverCarInfo, driverImage,
          driverName, driverPhone, firstImageBottom, floatCall, floatCancel, floatChat, floatInfo,
          floatRating, floatingActionMenu, frameBottom1, frameBottom2, frameBottom2Actions,
          frameBottom2Space, frameBottom3, frameBottomDest, frameMarkerCenter, frameTop1, frameTop2,
          frameTop3, frameTopDest, imageDriverOffline, imgAddCouponVoucher, layoutDriverInfo,
          layoutDriverOffline, layoutRequest, layoutRequestDest, layoutSearchingDriver,
          listCategory, mainLayout, progressBar, scrollViewCategory, secondImageBottom,
          binding_selectedCategory, spinnerAddress, spinnerAddressDest, spinnerSearching,
          textAddCouponVoucher, textDriverOffline, textEstimative, textEstimativeRate,
          textStatusBottom, textStatusBottomDetails, textStatusTop, textTimer, textTitle,
          textUserName, textUserPhone, txt99, txtAddressInfo, txtAddressStreet, txtCallUsNow,
          txtDestAddressStreet, txtDestAddressStreetError, txtSearchingDriver);
    }
    // Reached only through a break, so id holds the id whose lookup returned null. Example: if
    // every view up to btnPayment is present but btnPayment is missing, id was last set to
    // R.id.btnPayment, and getResourceName turns it into that resource's full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a null return, so callers never get a partly
    // filled binding. The message is the fixed prefix joined with the resource name from the
    // previous line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
