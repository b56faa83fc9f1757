/*
 * Holds direct references to every view in the ride details layout so callers reach them as fields
 * instead of looking each one up. An instance comes from inflate, which inflates
 * R.layout.fragment_ride_details and can attach it to a parent, or from bind, which takes a view
 * tree that is already inflated. Both paths end in bind, which resolves each id in a fixed order,
 * stops at the first one that yields no view and throws with that id's resource name. Only when
 * all lookups succeed does it call the private constructor, so a returned instance never holds a
 * null view and its fields never change afterwards.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;

import net.midemex.R;
import net.midemex.components.ComponentRatingBloc;

/**
 * Implements ViewBinding so generic code can treat it as any binding and reach the inflated tree
 * through getRoot. The class is final and its constructor private, which leaves bind as the only
 * way to build an instance.
 */
public final class FragmentRideDetailsBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the view it receives to LinearLayout, so a layout whose root
   * is another class fails there with ClassCastException. Kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * blocRatingC, blocRatingM and blocRatingV are three separate ComponentRatingBloc views, each
   * resolved by its own id; the lookup casts to that class, so an id pointing at another view type
   * fails with ClassCastException rather than a null.
   */
  @NonNull
  public final ComponentRatingBloc blocRatingC;

  @NonNull
  public final ComponentRatingBloc blocRatingM;

  @NonNull
  public final ComponentRatingBloc blocRatingV;

  /**
   * Buttons are held as found; this class attaches no listeners, so any click handling must be set
   * by the code that holds the binding.
   */
  @NonNull
  public final Button btnCancelRide;

  @NonNull
  public final Button buttonNewRating;

  /**
   * classificador1 through classificador5 repeat one pattern of six views: a LinearLayout with no
   * suffix, TextViews suffixed Campo and Valor, a LinearLayout suffixed Extra and TextViews
   * suffixed CampoExtra and ValorExtra. Code that fills them by index has to keep the five sets in
   * step itself, since each view is a separate field with no array tying them together.
   */
  @NonNull
  public final LinearLayout classificador1;

  @NonNull
  public final TextView classificador1Campo;

  @NonNull
  public final TextView classificador1CampoExtra;

  @NonNull
  public final LinearLayout classificador1Extra;

  @NonNull
  public final TextView classificador1Valor;

  @NonNull
  public final TextView classificador1ValorExtra;

  @NonNull
  public final LinearLayout classificador2;

  @NonNull
  public final TextView classificador2Campo;

  @NonNull
  public final TextView classificador2CampoExtra;

  @NonNull
  public final LinearLayout classificador2Extra;

  @NonNull
  public final TextView classificador2Valor;

  @NonNull
  public final TextView classificador2ValorExtra;

  @NonNull
  public final LinearLayout classificador3;

  @NonNull
  public final TextView classificador3Campo;

  @NonNull
  public final TextView classificador3CampoExtra;

  @NonNull
  public final LinearLayout classificador3Extra;

  @NonNull
  public final TextView classificador3Valor;

  @NonNull
  public final TextView classificador3ValorExtra;

  @NonNull
  public final LinearLayout classificador4;

  @NonNull
  public final TextView classificador4Campo;

  @NonNull
  public final TextView classificador4CampoExtra;

  @NonNull
  public final LinearLayout classificador4Extra;

  @NonNull
  public final TextView classificador4Valor;

  @NonNull
  public final TextView classificador4ValorExtra;

  @NonNull
  public final LinearLayout classificador5;

  @NonNull
  public final TextView classificador5Campo;

  @NonNull
  public final TextView classificador5CampoExtra;

  @NonNull
  public final LinearLayout classificador5Extra;

  @NonNull
  public final TextView classificador5Valor;

  @NonNull
  public final TextView classificador5ValorExtra;

  /**
   * The driver fields are plain references like the rest; nothing here hides or fills them, so
   * showing or clearing driver details is up to the holder of the binding.
   */
  @NonNull
  public final TextView driverCarModel;

  @NonNull
  public final TextView driverCompany;

  @NonNull
  public final LinearLayout driverData;

  /**
   * The only field of type CircularImageView; its lookup casts to that class the same way the
   * others cast to theirs.
   */
  @NonNull
  public final CircularImageView driverImage;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView driverPhone;

  @NonNull
  public final TextView driverPlate;

  @NonNull
  public final TextView driverPrefix;

  /**
   * Field listLayout comes from the id list_layout, and progressBar below from progress_bar: the
   * underscored id becomes a camelCase field name, so a search for the XML id in Java code finds
   * only the lookup in bind.
   */
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final LinearLayout ltDriverPhone;

  @NonNull
  public final LinearLayout newRating;

  @NonNull
  public final TextView noDriver;

  @NonNull
  public final TextView passengerName;

  @NonNull
  public final TextView passengerPhone;

  @NonNull
  public final TextView paymentForm;

  @NonNull
  public final TextView paymentValue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView radioName;

  @NonNull
  public final TextView rideDate;

  @NonNull
  public final TextView rideDateInfo;

  @NonNull
  public final TextView rideDestiny;

  @NonNull
  public final TextView rideInit;

  @NonNull
  public final TextView rideReference;

  @NonNull
  public final TextView textCnpj;

  /**
   * Last field; the declaration order here matches the constructor's parameter order and the
   * lookup order in bind.
   */
  @NonNull
  public final TextView textStatus;

  /**
   * Takes every view already resolved and checked by bind, in the same order as the field
   * declarations. A view added to the layout needs a new field, a new parameter here, a new
   * assignment and a new lookup in bind, kept in matching order: the arguments are positional and
   * most share the type TextView, so a swap would compile yet bind the wrong view.
   */
  private FragmentRideDetailsBinding(@NonNull LinearLayout rootView, @NonNull ComponentRatingBloc blocRatingC,
      @NonNull ComponentRatingBloc blocRatingM, @NonNull ComponentRatingBloc blocRatingV,
      @NonNull Button btnCancelRide, @NonNull Button buttonNewRating,
      @NonNull LinearLayout classificador1, @NonNull TextView classificador1Campo,
      @NonNull TextView classificador1CampoExtra, @NonNull LinearLayout classificador1Extra,
      @NonNull TextView classificador1Valor, @NonNull TextView classificador1ValorExtra,
      @NonNull LinearLayout classificador2, @NonNull TextView classificador2Campo,
      @NonNull TextView classificador2CampoExtra, @NonNull LinearLayout classificador2Extra,
      @NonNull TextView classificador2Valor, @NonNull TextView classificador2ValorExtra,
      @NonNull LinearLayout classificador3, @NonNull TextView classificador3Campo,
      @NonNull TextView classificador3CampoExtra, @NonNull LinearLayout classificador3Extra,
      @NonNull TextView classificador3Valor, @NonNull TextView classificador3ValorExtra,
      @NonNull LinearLayout classificador4, @NonNull TextView classificador4Campo,
      @NonNull TextView classificador4CampoExtra, @NonNull LinearLayout classificador4Extra,
      @NonNull TextView classificador4Valor, @NonNull TextView classificador4ValorExtra,
      @NonNull LinearLayout classificador5, @NonNull TextView classificador5Campo,
      @NonNull TextView classificador5CampoExtra, @NonNull LinearLayout classificador5Extra,
      @NonNull TextView classificador5Valor, @NonNull TextView classificador5ValorExtra,
      @NonNull TextView driverCarModel, @NonNull TextView driverCompany,
      @NonNull LinearLayout driverData, @NonNull CircularImageView driverImage,
      @NonNull TextView driverName, @NonNull TextView driverPhone, @NonNull TextView driverPlate,
      @NonNull TextView driverPrefix, @NonNull LinearLayout listLayout,
      @NonNull LinearLayout ltDriverPhone, @NonNull LinearLayout newRating,
      @NonNull TextView noDriver, @NonNull TextView passengerName,
      @NonNull TextView passengerPhone, @NonNull TextView paymentForm,
      @NonNull TextView paymentValue, @NonNull ProgressBar progressBar,
      @NonNull TextView radioName, @NonNull TextView rideDate, @NonNull TextView rideDateInfo,
      @NonNull TextView rideDestiny, @NonNull TextView rideInit, @NonNull TextView rideReference,
      @NonNull TextView textCnpj, @NonNull TextView textStatus) {
    // Assignments copy references only; the views stay owned by the inflated tree, and the binding
    // keeps that whole tree reachable for as long as the binding itself is referenced.
    this.rootView = rootView;
    this.blocRatingC = blocRatingC;
    this.blocRatingM = blocRatingM;
    this.blocRatingV = blocRatingV;
    this.btnCancelRide = btnCancelRide;
    this.buttonNewRating = buttonNewRating;
    this.classificador1 = classificador1;
    this.classificador1Campo = classificador1Campo;
    this.classificador1CampoExtra = classificador1CampoExtra;
    this.classificador1Extra = classificador1Extra;
    this.classificador1Valor = classificador1Valor;
    this.classificador1ValorExtra = classificador1ValorExtra;
    this.classificador2 = classificador2;
    this.classificador2Campo = classificador2Campo;
    this.classificador2CampoExtra = classificador2CampoExtra;
    this.classificador2Extra = classificador2Extra;
    this.classificador2Valor = classificador2Valor;
    this.classificador2ValorExtra = classificador2ValorExtra;
    this.classificador3 = classificador3;
    this.classificador3Campo = classificador3Campo;
    this.classificador3CampoExtra = classificador3CampoExtra;
    this.classificador3Extra = classificador3Extra;
    this.classificador3Valor = classificador3Valor;
    this.classificador3ValorExtra = classificador3ValorExtra;
    this.classificador4 = classificador4;
    this.classificador4Campo = classificador4Campo;
    this.classificador4CampoExtra = classificador4CampoExtra;
    this.classificador4Extra = classificador4Extra;
    this.classificador4Valor = classificador4Valor;
    this.classificador4ValorExtra = classificador4ValorExtra;
    this.classificador5 = classificador5;
    this.classificador5Campo = classificador5Campo;
    this.classificador5CampoExtra = classificador5CampoExtra;
    this.classificador5Extra = classificador5Extra;
    this.classificador5Valor = classificador5Valor;
    this.classificador5ValorExtra = classificador5ValorExtra;
    this.driverCarModel = driverCarModel;
    this.driverCompany = driverCompany;
    this.driverData = driverData;
    this.driverImage = driverImage;
    this.driverName = driverName;
    this.driverPhone = driverPhone;
    this.driverPlate = driverPlate;
    this.driverPrefix = driverPrefix;
    this.listLayout = listLayout;
    this.ltDriverPhone = ltDriverPhone;
    this.newRating = newRating;
    this.noDriver = noDriver;
    this.passengerName = passengerName;
    this.passengerPhone = passengerPhone;
    this.paymentForm = paymentForm;
    this.paymentValue = paymentValue;
    this.progressBar = progressBar;
    this.radioName = radioName;
    this.rideDate = rideDate;
    this.rideDateInfo = rideDateInfo;
    this.rideDestiny = rideDestiny;
    this.rideInit = rideInit;
    this.rideReference = rideReference;
    this.textCnpj = textCnpj;
    // Every field is final, so Java requires each to be set exactly once in this constructor;
    // leaving out the assignment for a new field fails compilation.
    this.textStatus = textStatus;
  }

  /**
   * Declares LinearLayout instead of View, which Java's covariant return types allow, so callers
   * get the narrower type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object that bind received and cast, which after inflate is the layout's own top view.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent LayoutInflater builds no layout
   * parameters for the root, so the root element's layout attributes in the XML are not applied;
   * the three-argument form with a parent avoids that.
   */
  @NonNull
  public static FragmentRideDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static FragmentRideDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, even when attachToParent is true: LayoutInflater returns
    // the parent rather than the inflated root when it attaches, and bind needs the root itself.
    // Passing parent still lets the inflater build the root's layout parameters from it.
    View root = inflater.inflate(R.layout.fragment_ride_details, parent, false);
    // Attaching by hand after inflation has the same effect as letting the inflater attach, while
    // root keeps pointing at the layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as a view passed to bind directly, so
    // both entry points fail the same way on a layout that lacks one of the ids.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one from inflate, so it can wrap a view inflated elsewhere.
   * Lookups run in a fixed order and each result is checked before the next; when several ids are
   * absent, only the first in this order is named in the exception, so fixing that one can reveal
   * the next.
   */
  @NonNull
  public static FragmentRideDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block acts as an early exit: break jumps past the constructor call to the throw,
    // with id still holding the value that failed. Example: if blocRatingC and blocRatingM are
    // found but blocRatingV is not, id equals R.id.blocRatingV when the block ends.
    missingId: {
      // id is set before each lookup, not after it, so it already names the missing view when
      // break runs.
      id = R.id.blocRatingC;
      // findChildViewById returns null when no match is found; its generic result is cast to
      // ComponentRatingBloc at this assignment, so a view of a different class under this id
      // throws ClassCastException here instead of reaching the null check.
      ComponentRatingBloc blocRatingC = ViewBindings.findChildViewById(rootView, id);
      if (blocRatingC == null) {
        break missingId;
      }

      id = R.id.blocRatingM;
      ComponentRatingBloc blocRatingM = ViewBindings.findChildViewById(rootView, id);
      if (blocRatingM == null) {
        break missingId;
      }

      id = R.id.blocRatingV;
      ComponentRatingBloc blocRatingV = ViewBindings.findChildViewById(rootView, id);
      if (blocRatingV == null) {
        break missingId;
      }

      id = R.id.btnCancelRide;
      Button btnCancelRide = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRide == null) {
        break missingId;
      }

      id = R.id.buttonNewRating;
      Button buttonNewRating = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewRating == null) {
        break missingId;
      }

      // Each classificador set is looked up in field order: container, Campo, CampoExtra, Extra,
      // Valor, ValorExtra. A missing Campo is therefore reported before a missing Valor of the
      // same set.
      id = R.id.classificador1;
      LinearLayout classificador1 = ViewBindings.findChildViewById(rootView, id);
      if (classificador1 == null) {
        break missingId;
      }

      id = R.id.classificador1Campo;
      TextView classificador1Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador1Campo == null) {
        break missingId;
      }

      id = R.id.classificador1CampoExtra;
      TextView classificador1CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador1CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador1Extra;
      LinearLayout classificador1Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador1Extra == null) {
        break missingId;
      }

      id = R.id.classificador1Valor;
      TextView classificador1Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador1Valor == null) {
        break missingId;
      }

      id = R.id.classificador1ValorExtra;
      TextView classificador1ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador1ValorExtra == null) {
        break missingId;
      }

      id = R.id.classificador2;
      LinearLayout classificador2 = ViewBindings.findChildViewById(rootView, id);
      if (classificador2 == null) {
        break missingId;
      }

      id = R.id.classificador2Campo;
      TextView classificador2Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador2Campo == null) {
        break missingId;
      }

      id = R.id.classificador2CampoExtra;
      TextView classificador2CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador2CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador2Extra;
      LinearLayout classificador2Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador2Extra == null) {
        break missingId;
      }

      id = R.id.classificador2Valor;
      TextView classificador2Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador2Valor == null) {
        break missingId;
      }

      id = R.id.classificador2ValorExtra;
      TextView classificador2ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador2ValorExtra == null) {
        break missingId;
      }

      id = R.id.classificador3;
      LinearLayout classificador3 = ViewBindings.findChildViewById(rootView, id);
      if (classificador3 == null) {
        break missingId;
      }

      id = R.id.classificador3Campo;
      TextView classificador3Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador3Campo == null) {
        break missingId;
      }

      id = R.id.classificador3CampoExtra;
      TextView classificador3CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador3CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador3Extra;
      LinearLayout classificador3Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador3Extra == null) {
        break missingId;
      }

      id = R.id.classificador3Valor;
      TextView classificador3Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador3Valor == null) {
        break missingId;
      }

      id = R.id.classificador3ValorExtra;
      TextView classificador3ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador3ValorExtra == null) {
        break missingId;
      }

      id = R.id.classificador4;
      LinearLayout classificador4 = ViewBindings.findChildViewById(rootView, id);
      if (classificador4 == null) {
        break missingId;
      }

      id = R.id.classificador4Campo;
      TextView classificador4Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador4Campo == null) {
        break missingId;
      }

      id = R.id.classificador4CampoExtra;
      TextView classificador4CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador4CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador4Extra;
      LinearLayout classificador4Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador4Extra == null) {
        break missingId;
      }

      id = R.id.classificador4Valor;
      TextView classificador4Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador4Valor == null) {
        break missingId;
      }

      id = R.id.classificador4ValorExtra;
      TextView classificador4ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador4ValorExtra == null) {
        break missingId;
      }

      // Fifth and last classificador set; after its six lookups come the driver views.
      id = R.id.classificador5;
      LinearLayout classificador5 = ViewBindings.findChildViewById(rootView, id);
      if (classificador5 == null) {
        break missingId;
      }

      id = R.id.classificador5Campo;
      TextView classificador5Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador5Campo == null) {
        break missingId;
      }

      id = R.id.classificador5CampoExtra;
      TextView classificador5CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador5CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador5Extra;
      LinearLayout classificador5Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador5Extra == null) {
        break missingId;
      }

      id = R.id.classificador5Valor;
      TextView classificador5Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador5Valor == null) {
        break missingId;
      }

      id = R.id.classificador5ValorExtra;
      TextView classificador5ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador5ValorExtra == null) {
        break missingId;
      }

      id = R.id.driverCarModel;
      TextView driverCarModel = ViewBindings.findChildViewById(rootView, id);
      if (driverCarModel == null) {
        break missingId;
      }

      id = R.id.driverCompany;
      TextView driverCompany = ViewBindings.findChildViewById(rootView, id);
      if (driverCompany == null) {
        break missingId;
      }

      id = R.id.driverData;
      LinearLayout driverData = ViewBindings.findChildViewById(rootView, id);
      if (driverData == null) {
        break missingId;
      }

      id = R.id.driverImage;
      // The cast target here is CircularImageView, so a plain ImageView placed under this id fails
      // the cast rather than the null check.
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

      id = R.id.driverPlate;
      TextView driverPlate = ViewBindings.findChildViewById(rootView, id);
      if (driverPlate == null) {
        break missingId;
      }

      id = R.id.driverPrefix;
      TextView driverPrefix = ViewBindings.findChildViewById(rootView, id);
      if (driverPrefix == null) {
        break missingId;
      }

      // The exception message for this lookup would show list_layout, the resource name, not the
      // field name listLayout.
      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.ltDriverPhone;
      LinearLayout ltDriverPhone = ViewBindings.findChildViewById(rootView, id);
      if (ltDriverPhone == null) {
        break missingId;
      }

      id = R.id.newRating;
      LinearLayout newRating = ViewBindings.findChildViewById(rootView, id);
      if (newRating == null) {
        break missingId;
      }

      id = R.id.noDriver;
      TextView noDriver = ViewBindings.findChildViewById(rootView, id);
      if (noDriver == null) {
        break missingId;
      }

      id = R.id.passengerName;
      TextView passengerName = ViewBindings.findChildViewById(rootView, id);
      if (passengerName == null) {
        break missingId;
      }

      id = R.id.passengerPhone;
      TextView passengerPhone = ViewBindings.findChildViewById(rootView, id);
      if (passengerPhone == null) {
        break missingId;
      }

      id = R.id.paymentForm;
      TextView paymentForm = ViewBindings.findChildViewById(rootView, id);
      if (paymentForm == null) {
        break missingId;
      }

      id = R.id.paymentValue;
      TextView paymentValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentValue == null) {
        break missingId;
      }

      // Same naming split as list_layout: a missing view here is reported as progress_bar, though
      // the field is progressBar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radioName;
      TextView radioName = ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = R.id.rideDate;
      TextView rideDate = ViewBindings.findChildViewById(rootView, id);
      if (rideDate == null) {
        break missingId;
      }

      id = R.id.rideDateInfo;
      TextView rideDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rideDateInfo == null) {
        break missingId;
      }

      id = R.id.rideDestiny;
      TextView rideDestiny = ViewBindings.findChildViewById(rootView, id);
      if (rideDestiny == null) {
        break missingId;
      }

      id = R.id.rideInit;
      TextView rideInit = ViewBindings.findChildViewById(rootView, id);
      if (rideInit == null) {
        break missingId;
      }

      id = R.id.rideReference;
      TextView rideReference = ViewBindings.findChildViewById(rootView, id);
      if (rideReference == null) {
        break missingId;
      }

      id = R.id.textCnpj;
      TextView textCnpj = ViewBindings.findChildViewById(rootView, id);
      if (textCnpj == null) {
        break missingId;
      }

      // Sixtieth and last lookup; reaching the return below means all sixty ids resolved to views
      // of the expected classes.
      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups, so a root of another class
      // with every id present fails with ClassCastException rather than the missing-view
      // exception.
      return new FragmentRideDetailsBinding((LinearLayout) rootView, blocRatingC, blocRatingM,
          blocRatingV, btnCancelRide, buttonNewRating, classificador1, classificador1Campo,
          classificador1CampoExtra, classificador1Extra, classificador1Valor, classificador1ValorExtra,
          classificador2, classificador2Campo, classificador2CampoExtra, classificador2Extra,
          classificador2Valor, classificador2ValorExtra, classificador3, classificador3Campo,
          classificador3CampoExtra, classificador3Extra, classificador3Valor, classificador3ValorExtra,
          classificador4, classificador4Campo, classificador4CampoExtra, classificador4Extra,
          classificador4Valor, classificador4ValorExtra, classificador5, classificador5Campo,
          classificador5CampoExtra, classificador5Extra, classificador5Valor, classificador5ValorExtra,
          driverCarModel, driverCompany, driverData, driverImage, driverName, driverPhone, driverPlate,
          driverPrefix, listLayout, ltDriverPhone, newRating, noDriver, passengerName, passengerPhone,
          paymentForm, paymentValue, progressBar, radioName, rideDate, rideDateInfo, rideDestiny,
          rideInit, rideReference, textCnpj, textStatus);
    }
    // Turns the numeric id into its full resource name, in the package:type/entry form, so the
    // message names the view as the layout does. Example: a missing noDriver view gives a name
    // ending in id/noDriver. The local missingId does not clash with the block label of the same
    // name, since Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object;
    // NullPointerException is unchecked, so nothing forces callers to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
