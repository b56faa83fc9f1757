/*
 * Shows the details of one ride: on creation it shows a loading indicator and asks a web service
 * for the ride's details, then fills the bound layout with route, passenger, driver, payment, up
 * to five classifier rows and up to three rating blocks. Classifier values are read from the model
 * by reflection and matched to view ids by name, while rating blocks pick their texts by a type
 * letter through small getter methods. Cancel and rating screens are started for a result, and
 * onActivityResult either finishes the host after a cancellation or reloads the details after a
 * rating. The request starts in onCreate but setDetails writes through binding, which is only
 * assigned in onCreateView.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.components.ComponentRatingBloc
import net.midemex.databinding.FragmentRideDetailsBinding
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.model.GenericModel
import net.midemex.model.RideDetailModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.rating.RatingActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the ride, the host activity, whether ratings are shown and how the driver phone is shown;
 * activity is a var so onAttach can replace it with the context the fragment is attached to.
 */
class RideDetailsFragment(private val ride: RidesModel, private var activity: Activity, private val canRating: Boolean,private val driverPhoneType:DriverPhoneVisibility):Fragment() {

    companion object {
        /**
         * Only forwards its arguments to the constructor.
         */
        fun newInstance(ride: RidesModel, activity: Activity,canRating:Boolean,driverPhoneType:DriverPhoneVisibility): RideDetailsFragment {
            return RideDetailsFragment(ride, activity,canRating,driverPhoneType)
        }
    }

    /**
     * Assigned in onCreateView; setDetails and the cancel button listener use it, so they need the
     * view to exist first.
     */
    lateinit var binding:FragmentRideDetailsBinding
    val TAG = "TAG_RIDE_DETAILS"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Later calls to loading, resources, findViewById, setResult and finish all go through
        // this field, so it is pointed at the activity actually hosting the fragment.
        if (context is Activity) activity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Instruct the Activity's FragmentManager to retain its instance
        retainInstance = true
        // doAsync runs the block off the main thread; uiThread posts the loading indicator back to
        // the main thread, and getRideDetails only enqueues the request, whose callbacks Retrofit
        // delivers on the main thread on Android.
        doAsync {
            uiThread {
                Utils.loading(activity)
            }
            getRideDetails()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRideDetailsBinding.inflate(inflater, container, false)
        // The ride id goes out as "idRide"; a matching cancellation result is handled in
        // onActivityResult under REQUEST_CANCEL_CODE.
        binding.btnCancelRide.setOnClickListener {
            val intent = Intent(activity, CancelActivity::class.java)
            intent.putExtra("idRide", ride.cdCorrida)
            startActivityForResult(intent, Constants.REQUEST_CANCEL_CODE)
        }
        // Only SHOW makes the driver phone row visible; every other value removes it from the
        // layout.
        binding.ltDriverPhone.visibility = if(driverPhoneType==DriverPhoneVisibility.SHOW) View.VISIBLE else View.GONE
        return binding.root
    }

    /**
     * Builds the request from the stored login data, the app configuration and this ride, enqueues
     * it, and on success hands the result to setDetails before clearing the loading indicator;
     * failures and empty bodies call noData instead.
     */
    fun getRideDetails() {
        val app = activity.application as MvpApp
        val dataManager = app.dataManager
        val configService = app.configService

        val data = dataManager.dataLogin_2
        var host: String? = configService.getConfigWithName("link_perfil")
        // When "link_perfil" is missing from the configuration, the fixed portal URL is used
        // instead.
        if (host == null)
            host = "https://portal.ride-service.example"
        val genericModel = GenericModel()
        val status = ride.stSituacao
        val params = genericModel.getCorridaDetalhe(
                mapOf(
                        "cdPessoaUsuario" to data.id,
                        "cdPessoaCliente" to data.pessoaCliente,
                        "cdPessoaAutorizado" to data.pessoaAutorizado,
                        "cdTipoOrigem" to 6,
                        "cdCorrida" to ride.cdCorrida,
                        "cdFilial" to configService.cdFilial,
                        "dsDNS" to host.replace("http://", "", false).replace("https://", "", false),
                        "stSituacao" to status,
                        "cdPaisTraducao" to Utils.getCountryCode(Utils.getCurrentLocale(activity.applicationContext).language.toString()),
                        "dsUsuario" to data.email
                )
        )
        RetrofitGenerator.getBaseInterfaceApi().requestWS(params).enqueue(object :Callback<GenericResponseEnvelope>{
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                // The stack trace array is logged as one string, then the no-data state is shown.
                Log.e("ERROR", t.stackTrace.contentDeepToString())
                Utils.noData(activity)
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // Retrofit returns a null body for non-2xx responses, so HTTP errors also end in
                // the noData branch.
                val genericResponseEnvelope = response.body()
                if (genericResponseEnvelope != null) {
                    val details = genericResponseEnvelope.body.rideDetailsResponse.rideDetailsResult
                    setDetails(details)
                    // The loading indicator is cleared only after every view has been filled.
                    Utils.loaded(activity)
                } else {
                    Utils.noData(activity)
                }
            }

        })
    }

    private fun setDetails(result: RideDetailModel){
        // The header is "#", the ride code, " / " and dsDataAtual, in that order.
        binding.rideDateInfo.text = "# ${result.nrCodCorrida} / ${result.dsDataAtual}"
        binding.radioName.text = result.dsEstabelecimentoNome
        binding.textCnpj.text = result.nrEstabelecimentoCNPJ
        binding.passengerPhone.text = result.nrTelefone
        binding.passengerName.text = result.dsNomePassageiro
        binding.rideInit.text = result.dsEnderecoOrigem
        binding.rideReference.text = result.dsReferenciaOrigem
        binding.rideDestiny.text = result.dsEnderecoDestino
        binding.rideDate.text = result.dsData
        // "N/D" in dsMotoEmpresa means no driver is assigned and shows the placeholder; any other
        // value, even an empty one, shows and fills the driver section.
        if(result.dsMotoEmpresa == "N/D") {
            binding.noDriver.visibility = View.VISIBLE
            binding.driverData.visibility = View.GONE
        } else {
            binding.noDriver.visibility = View.GONE
            binding.driverData.visibility = View.VISIBLE
            binding.driverCompany.text = result.dsMotoEmpresa
            binding.driverPrefix.text = result.dsMotoPrefixo
            binding.driverName.text = result.dsMotoNome
            binding.driverPhone.text = result.dsMotoTelefone
            binding.driverCarModel.text = result.dsMotoVeiculoModelo
            binding.driverPlate.text = result.dsMotoVeiculoPlaca
            result.dsURLFotoMoto.let {
                // The photo is resized to 350 by 350 and centered inside the view, with
                // icon_profile2 shown as placeholder.
                Picasso.get().load(it)
                        .placeholder(R.drawable.icon_profile2)
                        .resize(350, 350)
                        .centerInside()
                        .into(binding.driverImage)
            }
        }
        binding.paymentForm.text = result.dsFormaPagamento
        binding.paymentValue.text = result.vlCorrida

        // For each i from 1 to 5 the value dsClassificador{i} and its label dsClassificador{i}L
        // fill the row ids built from i; for example i = 2 with value "A" and label "Sector" shows
        // classificador2, sets classificador2Campo to "Sector:" and classificador2Valor to "A".
        // Rows whose value is empty are left as the layout declares them.
        for(i in 1..5) {
            var campo = getFieldValue(result, "dsClassificador$i")
            // Reset on each pass, so when the main value is empty the extra row's caption becomes
            // " extra:".
            var campoLabel = ""
            if(campo != "") {
                campoLabel = getFieldValue(result, "dsClassificador${i}L")
                setClassificador("classificador$i", true, "")
                setClassificador("classificador${i}Campo", false, "$campoLabel:")
                setClassificador("classificador${i}Valor", false, campo)
            }
            // The extra value dsClassificador{i}E is checked on its own, independent of whether
            // the main value was empty.
            campo = getFieldValue(result, "dsClassificador${i}E")
            if(campo != "") {
                setClassificador("classificador${i}Extra", true, "")
                setClassificador("classificador${i}CampoExtra", false, "$campoLabel extra:")
                setClassificador("classificador${i}ValorExtra", false, campo)
            }
        }

        // A block is shown for each rating that is non-null and not "0"; newRating appears only
        // when none was shown. For example nrAvaliacao "4" with the other two "0" shows only
        // blocRatingC and hides newRating.
        if(canRating) {
            var ratingView = false
            if(result.nrAvaliacao != null && result.nrAvaliacao != "0") {
                ratingView = true
                // "C" matches neither "V" nor "M" in the getters, so this block reads the
                // unsuffixed fields.
                setRatingBlocData(result, binding.blocRatingC, activity.resources.getString(R.string.race_rating), "C")
            }

            if(result.nrAvaliacaoM != null && result.nrAvaliacaoM != "0") {
                ratingView = true
                setRatingBlocData(result, binding.blocRatingM, activity.resources.getString(R.string.driver_rating), "M")
            }

            if(result.nrAvaliacaoV != null && result.nrAvaliacaoV != "0") {
                ratingView = true
                setRatingBlocData(result, binding.blocRatingV, activity.resources.getString(R.string.vehicle_rating), "V")
            }

            binding.newRating.visibility = if(!ratingView) View.VISIBLE else View.GONE
        }

        // Set regardless of canRating; the ride id is sent as an Int together with the whole
        // model, and a matching result reloads the details.
        binding.buttonNewRating.setOnClickListener {
            val intent = Intent(activity, RatingActivity::class.java)
            intent.putExtra("idRide", result.cdCorrida.toInt())
            intent.putExtra("objectDetails", result)
            startActivityForResult(intent, Constants.REQUEST_RATING_CODE)
        }
        // The cancel button is hidden unless stCancela is "1"; nothing here makes it visible
        // again, so it stays hidden across reloads.
        if(result.stCancela != "1") binding.btnCancelRide.visibility = View.GONE
    }


    /**
     * Shows one rating block and fills its title, level, answer, comment and question with the
     * texts for the given type, then sets the re-rate button, the five stars and the button's
     * action.
     */
    private fun setRatingBlocData(result:RideDetailModel, ratingView: ComponentRatingBloc, title: String, type: String) {
        ratingView.visibility = View.VISIBLE
        val titleBloc = ratingView.findViewById<TextView>(R.id.titleBloc)
        titleBloc.text = title
        val noteBloc = ratingView.findViewById<TextView>(R.id.noteBloc)
        noteBloc.text = getDsTipoAvaliacaoNivel(result,type)
        val answerBloc = ratingView.findViewById<TextView>(R.id.answerBloc)
        answerBloc.text = getDsAvaliacaoResposta(result,type)
        val commentBloc = ratingView.findViewById<TextView>(R.id.commentBloc)
                commentBloc.text = getDsAvaliacao(result,type)
        val questionBloc = ratingView.findViewById<TextView>(R.id.questionBloc)
        questionBloc.text = getDsPergunta(result, type)
        // The re-rate button stays visible only when both stPermiteReavaliacao and stAvaliaCorrida
        // are "1".
        if(result.stPermiteReavaliacao == "1") {
            ratingView.findViewById<Button>(R.id.buttonBloc).visibility = View.VISIBLE
            if(result.stAvaliaCorrida != "1") ratingView.findViewById<Button>(R.id.buttonBloc).visibility = View.GONE
        } else ratingView.findViewById<Button>(R.id.buttonBloc).visibility = View.GONE
        // Star k is filled when the rating is at least k: a rating of 3 fills stars 1 to 3 and
        // leaves 4 and 5 as borders; zero fills none and anything above 5 fills all five.
        val rating = getNrAvaliacao(result,type)
        if(rating > 0) ratingView.findViewById<ImageButton>(R.id.ratingStart1).setImageResource(R.drawable.ic_star_black_24dp)
        else ratingView.findViewById<ImageButton>(R.id.ratingStart1).setImageResource(R.drawable.ic_star_border_black_24dp)
        if(1 < rating) ratingView.findViewById<ImageButton>(R.id.ratingStart2).setImageResource(R.drawable.ic_star_black_24dp)
        else ratingView.findViewById<ImageButton>(R.id.ratingStart2).setImageResource(R.drawable.ic_star_border_black_24dp)
        if(2 < rating) ratingView.findViewById<ImageButton>(R.id.ratingStart3).setImageResource(R.drawable.ic_star_black_24dp)
        else ratingView.findViewById<ImageButton>(R.id.ratingStart3).setImageResource(R.drawable.ic_star_border_black_24dp)
        if(3 < rating) ratingView.findViewById<ImageButton>(R.id.ratingStart4).setImageResource(R.drawable.ic_star_black_24dp)
        else ratingView.findViewById<ImageButton>(R.id.ratingStart4).setImageResource(R.drawable.ic_star_border_black_24dp)
        if(4 < rating) ratingView.findViewById<ImageButton>(R.id.ratingStart5).setImageResource(R.drawable.ic_star_black_24dp)
        else ratingView.findViewById<ImageButton>(R.id.ratingStart5).setImageResource(R.drawable.ic_star_border_black_24dp)
        ratingView.findViewById<Button>(R.id.buttonBloc).setOnClickListener {
            // Closing the bottom sheet through its callback reloads the details with the loading
            // indicator, as onCreate does.
            val ratingFragment = RatingBottomSheetFragment(activity, Integer.parseInt(result.cdCorrida), result) {
                doAsync {
                    uiThread {
                        Utils.loading(activity)
                    }
                    getRideDetails()
                }
            }
            ratingFragment.show(childFragmentManager, ratingFragment.tag)
        }
    }

    /**
     * "V" and "M" select the suffixed fields, any other letter the unsuffixed one; a null field
     * becomes an empty string. The three text getters below use the same selection.
     */
    private fun getDsTipoAvaliacaoNivel(result : RideDetailModel, type : String):String {
        var dsTipoAvaliacaoNivel = ""
        when(type) {
            "V" -> dsTipoAvaliacaoNivel = result.dsTipoAvaliacaoNivelV ?: ""
            "M" -> dsTipoAvaliacaoNivel = result.dsTipoAvaliacaoNivelM ?: ""
            else -> dsTipoAvaliacaoNivel = result.dsTipoAvaliacaoNivel ?: ""
        }

        return dsTipoAvaliacaoNivel
    }

    private fun getDsAvaliacaoResposta(result: RideDetailModel, type : String):String {
        var dsAvaliacaoResposta = ""
        when (type) {
            "V" -> dsAvaliacaoResposta = result.dsAvaliacaoRespostaV ?: ""
            "M" -> dsAvaliacaoResposta = result.dsAvaliacaoRespostaM ?: ""
            else -> dsAvaliacaoResposta = result.dsAvaliacaoResposta ?: ""
        }

        return dsAvaliacaoResposta
    }

    private fun getDsAvaliacao(result: RideDetailModel, type : String):String {
        var dsAvaliacao = ""
        when (type) {
            "V" -> dsAvaliacao = result.dsAvaliacaoV ?: ""
            "M" -> dsAvaliacao = result.dsAvaliacaoM ?: ""
            else -> dsAvaliacao = result.dsAvaliacao ?: ""
        }

        return dsAvaliacao
    }

    private fun getDsPergunta(result: RideDetailModel, type : String):String {
        var dsPergunta = ""
        when (type) {
            "V" -> dsPergunta = result.dsPerguntaV ?: ""
            "M" -> dsPergunta = result.dsPerguntaM ?: ""
            else -> dsPergunta = result.dsPergunta ?: ""
        }

        return dsPergunta
    }

    /**
     * A null field gives 0; a non-numeric string makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    private fun getNrAvaliacao(result : RideDetailModel, type : String):Int {
        var nrAvaliacao = 0
        when (type) {
            "V" -> nrAvaliacao = if(result.nrAvaliacaoV != null) Integer.parseInt(result.nrAvaliacaoV) else 0
            "M" -> nrAvaliacao = if(result.nrAvaliacaoM != null) Integer.parseInt(result.nrAvaliacaoM) else 0
            else -> nrAvaliacao = if(result.nrAvaliacao != null) Integer.parseInt(result.nrAvaliacao) else 0
        }

        return nrAvaliacao
    }

    /**
     * getDeclaredField searches only fields declared in RideDetailModel itself and throws
     * NoSuchFieldException for an unknown name; isAccessible is needed because Kotlin property
     * backing fields are private. Null becomes "", any other value its toString.
     */
    private fun getFieldValue(result: RideDetailModel, fieldName: String):String {
        val field = result.javaClass.getDeclaredField(fieldName)
        field.isAccessible = true
        return if(field.get(result) != null) field.get(result).toString() else ""
    }

    /**
     * With setVisible true the view is shown as a LinearLayout and text is ignored; otherwise text
     * is written into it as a TextView. Views are looked up in the host activity, not in binding.
     */
    fun setClassificador(field: String, setVisible: Boolean, text: String) {
        val fieldID = getItemId(field)
        if (setVisible)
            activity.findViewById<LinearLayout>(fieldID).visibility = View.VISIBLE
        else
            activity.findViewById<TextView>(fieldID).text = text
    }

    private fun getItemId(label: String): Int {
        // Resolves an id resource by its name in the app's own package; Android returns 0 when no
        // such id exists.
        return activity.resources.getIdentifier(label, "id", activity.packageName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A confirmed cancellation returns RESULT_SCHEDULED_CODE with "updateMenu" set to the
        // caller and closes the host activity.
        if (requestCode == Constants.REQUEST_CANCEL_CODE && resultCode == Constants.RESULT_CANCEL_CODE) {
            val returnIntent = Intent()
            returnIntent.putExtra("updateMenu", true)
            activity.setResult(Constants.RESULT_SCHEDULED_CODE, returnIntent)
            activity.finish()
        }
        else if(requestCode == Constants.REQUEST_RATING_CODE && resultCode == Constants.RESULT_RATING_CODE) {
            // A completed rating reloads the details so the rating blocks reflect the new values.
            doAsync {
                uiThread {
                    Utils.loading(activity)
                }
                getRideDetails()
            }
        }
    }

}
