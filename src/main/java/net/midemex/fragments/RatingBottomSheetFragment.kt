/*
 * Drives a bottom sheet where the user rates a ride, one rating type at a time, with stars, note
 * buttons and a free-text commentary. When the view is created it wires the five star and six
 * option buttons, then requests the rating items from the web service. The reply is grouped by
 * getItemAvaliacao type into RatingModel entries with levels and notes, and setupPopUp seeds them
 * with any earlier rating from the ride details. updateUI, checkStarts, checkRatingName and
 * checkRatingNotes redraw the sheet from the shared maps keyed "C", "M" and "V" and from
 * currentIndex. The send button walks through the types and, on the last one, posts everything in
 * one registraCorridaItemAvaliacao request.
 */
package net.midemex.fragments

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.BottomSheetLayoutBinding
import net.midemex.model.GenericModel
import net.midemex.model.ItemRatingModel
import net.midemex.model.RatingLevelModel
import net.midemex.model.RatingModel
import net.midemex.model.RatingNotes
import net.midemex.model.RideDetailModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity, ride id, ride details and completion callback come in through the constructor, and
 * callback runs only after the server accepts the rating.
 */
class RatingBottomSheetFragment(private val activity: Activity, private val idRide: Int,
                                private val objectDetails: RideDetailModel?, private val callback: () -> Unit) : BottomSheetDialogFragment() {

    lateinit var binding: BottomSheetLayoutBinding
    /**
     * Position in ratingDataMaster of the type on screen; sendRating only moves it forward.
     */
    var currentIndex = 0
    private var mObjectDetails: RideDetailModel? = null
    private var showCommentary = false
    private var arrayRating = arrayListOf<ItemRatingModel>()
    var ratingData = arrayListOf<RatingModel>()
    var ratingDataMaster = arrayListOf<RatingModel>()
    var driverUrl = ""
    var lastType = ""
    /**
     * Per type, -1 means the server offered no such type, 0 means offered but not yet starred, and
     * 1 to 5 is the chosen star count, which is also the 1-based level index.
     */
    var rating: MutableMap<String, Int> = mutableMapOf("C" to -1, "M" to -1, "V" to -1)
    private var currentType = "C"
    private val arrayStars = arrayListOf<ImageButton>()
    private val arrayButtons = arrayListOf<Button>()
    /**
     * Per type, one slot per note holding either a selected note id as text or an empty string;
     * sendToWS joins the non-empty slots.
     */
    private var selectFields: MutableMap<String, ArrayList<String>> = mutableMapOf("C" to arrayListOf(), "M" to arrayListOf(), "V" to arrayListOf())
    /**
     * Commentary text per type, shown in textRating and saved back from it when the user presses
     * send.
     */
    private var avaliationText: MutableMap<String, String> = mutableMapOf("C" to "", "M" to "", "V" to "")
    /**
     * Note names chosen earlier for each type; a note button starts selected when its name occurs
     * anywhere in this string.
     */
    private var answers: MutableMap<String, String> = mutableMapOf("C" to "", "M" to "", "V" to "")
    private lateinit var dataManager: DataManager
    /**
     * Read while the fragment is constructed, so the activity's application must already be an
     * MvpApp at that point.
     */
    val configService: ConfigService = (activity.application as MvpApp).configService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetLayoutBinding.inflate(inflater, container, false)
        dataManager = (activity.application as MvpApp).getDataManager()
        binding.closeSheet.setOnClickListener {
            dismiss()
        }
        // This must run after inflate and after dataManager is set, because it reads binding views
        // and the login data.
        getRatingOptions(idRide)
        return binding.root
    }

    private fun getRatingOptions(idRide: Int) {
        this.mObjectDetails = this.objectDetails
        // List position matters: star i sets a rating of i + 1, and checkStarts fills stars below
        // that count.
        arrayStars.add(binding.ratingStart1)
        arrayStars.add(binding.ratingStart2)
        arrayStars.add(binding.ratingStart3)
        arrayStars.add(binding.ratingStart4)
        arrayStars.add(binding.ratingStart5)

        arrayButtons.add(binding.ratingOption1)
        arrayButtons.add(binding.ratingOption2)
        arrayButtons.add(binding.ratingOption3)
        arrayButtons.add(binding.ratingOption4)
        arrayButtons.add(binding.ratingOption5)
        arrayButtons.add(binding.ratingOption6)

        arrayStars.forEachIndexed { index, it ->
            it.visibility = View.INVISIBLE
            it.setOnClickListener {
                // Tapping the third star, index 2, stores 3 for the current type and redraws
                // stars, level text and note buttons.
                rating[currentType] = index + 1
                checkStarts()
            }
        }

        arrayButtons.forEachIndexed { index, button ->
            button.setOnClickListener {
                tapButton(index, button)
            }
        }

        // getOptions only enqueues the request, and the Retrofit callback delivers the reply
        // later.
        doAsync {
            uiThread {  }
            getOptions(idRide)
        }

        binding.sendRating.setOnClickListener {
            sendRating(idRide)
        }
    }

    private fun getOptions(idRide: Int?) {
        val loginData = dataManager.dataLogin_2
        val appLink = configService.getConfigWithName("link_perfil") ?: "https://portal.example"
        val language = Utils.getCurrentLocale(activity.applicationContext).language
        val params = mapOf("cdFilial" to configService.cdFilial, "cdApp"	to configService.cdApp,
                "cdCorrida" to idRide, "cdTipoOrigem" to "6",
                "cdPessoaCliente" to loginData.pessoaCliente, "dsDNS" to appLink.replace("https://", "").replace("http://", ""), "cdPaisTraducao" to Utils.getCountryCode(language))


        val envelope = GenericModel().getItemAvaliacao(params)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                if (t.message != null)
                    Log.e("sendLogin", t.message.toString())
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val body = response.body()

                if (body != null) {
                    // A reply with no body leaves the sheet without stars or titles, since
                    // setRatingData is never reached.
                    arrayRating = body.body.getItemRatingResponse.getItemRatingResult
                    setRatingData()
                }
            }
        })
    }

    private fun setRatingData() {
        // Items arrive grouped by rating type; each new type opens a new RatingModel
        var typeCount = 0
        // Example: items typed C, C, M give ratingData [C, M]; the first two fill C and the third
        // opens M, so typeIndex becomes 1.
        arrayRating.forEachIndexed { index, item ->
            val ratingType = item.tpAvaliacao
            val maxLevels = item.cdTipoAvaliacaoNivel

            // One item with a non-empty comment flag is enough to keep the commentary box visible
            // for all types.
            if((item.stComentarioAvaliacao != "") && (item.stComentarioAvaliacao != null)){
                showCommentary = true
            }

            // Only the first non-empty photo URL is kept.
            if((driverUrl == "") && (item.dsMotoristaFotoURL != "") && (item.dsMotoristaFotoURL != null)){
                driverUrl = item.dsMotoristaFotoURL
            }

            if(index == 0 || ratingType != lastType){
                lastType = ratingType
                ratingData.add(RatingModel(ratingType))
                typeCount++
            }

            val typeIndex = typeCount - 1
            if(ratingData.size > (typeIndex)){
                // cdTipoAvaliacaoNivel acts as a 1-based level number: a level is appended only
                // while the type has fewer levels than it, so items for levels 1, 2 and 3 in that
                // order build three levels.
                if(ratingData[(typeIndex)].levels.size < maxLevels){
                    ratingData[typeIndex].levels.add(
                            RatingLevelModel(item.dsTipoAvaliacaoNivel, item.dsPergunta))
                }
            }

            val noteId = item.cdTipoAvaliacaoItem
            val noteName = item.dsTipoAvaliacaoItem ?: ""
            // The note goes to the level named by the item's own level number, so an item with
            // cdTipoAvaliacaoNivel 3 adds its note to levels[2].
            if(noteName != ""){
                ratingData[typeIndex].levels[maxLevels-1].notes.add(
                        RatingNotes(noteId, noteName))
            }
        }
        // Both names now refer to the same list, so later reads through either see the same
        // models.
        ratingDataMaster = ratingData
        setupPopUp()
    }

    private fun setupPopUp() {
        ratingDataMaster.forEach {
            val ratingType = it.type
            val notesList = it.levels.flatMap { level -> level.notes }
            // One empty selection slot per note of the type
            val mCheckEmptyValues = notesList.map { selectFields[ratingType]!!.add("") }
            // A type present in the reply moves from -1 to 0, which makes sendToWS send a level
            // for it instead of an empty value.
            rating[ratingType] = 0
            // Stars are made visible by level position, so a type with three levels shows the
            // first three stars; visibility is never reset when the type changes.
            it.levels.forEachIndexed { index, subList ->
                arrayStars[index].visibility = View.VISIBLE
            }
        }
        if(!showCommentary){
            binding.textRating.visibility = View.GONE
        }

        // Earlier ratings from the ride details replace the 0 set above; a null, empty or "0"
        // value leaves the type unstarred.
        this.mObjectDetails?.also { objectDetails ->
            if ((objectDetails.nrAvaliacao != null) && (objectDetails.nrAvaliacao != "") && (objectDetails.nrAvaliacao != "0")) {
                rating["C"] = objectDetails.nrAvaliacao.toInt()
            }

            if ((objectDetails.nrAvaliacaoM != null) && (objectDetails.nrAvaliacaoM != "") && (objectDetails.nrAvaliacaoM != "0")) {
                rating["M"] = objectDetails.nrAvaliacaoM.toInt()
            }

            if ((objectDetails.nrAvaliacaoV != null) && (objectDetails.nrAvaliacaoV != "") && (objectDetails.nrAvaliacaoV != "0")) {
                rating["V"] = objectDetails.nrAvaliacaoV.toInt()
            }

            // Missing answers and texts become empty strings so the later comparisons and setText
            // never see null.
            val dsAvaliacaoRespostaRide = objectDetails.dsAvaliacaoResposta ?: ""
            answers["C"] = dsAvaliacaoRespostaRide

            val dsAvaliacaoRespostaDriver = objectDetails.dsAvaliacaoRespostaM ?: ""
            answers["M"] = dsAvaliacaoRespostaDriver

            val dsAvaliacaoRespostaVehicle = objectDetails.dsAvaliacaoRespostaV ?: ""
            answers["V"] = dsAvaliacaoRespostaVehicle

            val dsAvaliacao = objectDetails.dsAvaliacao ?: ""
            avaliationText["C"] = dsAvaliacao

            val dsAvaliacaoM = objectDetails.dsAvaliacaoM ?: ""
            avaliationText["M"] = dsAvaliacaoM

            val dsAvaliacaoV = objectDetails.dsAvaliacaoV ?: ""
            avaliationText["V"] = dsAvaliacaoV
        }
        updateUI()
    }

    private fun updateUI() {
        // With no types from the server there is nothing to title or index.
        if (ratingDataMaster.isEmpty()) return
        var title = binding.root.resources.getString(R.string.race_rating)
        // currentType must be set before checkStarts, because every redraw reads the maps through
        // it.
        currentType = ratingDataMaster[currentIndex].type
        when (ratingDataMaster[currentIndex].type) {
            "V" -> {
                title = binding.root.resources.getString(R.string.vehicle_rating)
            }
            "M" -> {
                title = binding.root.resources.getString(R.string.driver_rating)
            }
        }
        // The "C" type and any unknown type keep the race_rating title.
        checkStarts()
        binding.textRating.setText(avaliationText[currentType])

        if (driverUrl != "") {
            Picasso.get()
                    .load(driverUrl)
                    .placeholder(R.drawable.icon_profile2)
                    .resize(350, 350)
                    .centerInside()
                    .into(binding.ratingImage)
        }

        binding.titleSheet.text = title
    }

    private fun checkStarts() {
        // Both -1 and 0 leave every star drawn as an outline.
        val starCount = rating[currentType] ?: 0
        arrayStars.forEachIndexed { i, button ->
            val iconInt = if (i < starCount) {
                R.drawable.ic_star_black_24dp
            } else {
                R.drawable.ic_star_border_black_24dp
            }
            button.setImageResource(iconInt)
        }

        arrayButtons.forEach {
            it.visibility = View.INVISIBLE
        }
        // All selections of the current type are cleared on each redraw, and checkRatingNotes then
        // selects again only notes whose names appear in answers.
        selectFields[currentType]?.fill("")
        checkRatingName()
        checkRatingNotes()
    }

    private fun checkRatingName() {
        // A rating of 0 gives -1 here, and the level name and question keep their previous text.
        val customIndex = (rating[currentType] ?: 0) - 1
        if (customIndex == -1) {
            return
        }
        val level = ratingDataMaster[currentIndex]
        if (level.levels.size > customIndex) {
            binding.ratingNote.text = level.levels[customIndex].name
            binding.ratingQuestion.text = level.levels[customIndex].question
        }
    }

    private fun checkRatingNotes() {
        // With no stars chosen no option button is shown, since checkStarts has already hidden all
        // of them.
        val customIndex = rating[currentType] ?: 0
        if (customIndex == 0) {
            return
        }
        val level = ratingDataMaster[currentIndex]

        if (level.levels.size > (customIndex - 1)) {
            var noteCount = 0
            for (note in level.levels[customIndex - 1].notes) {
                // Buttons are filled in note order, so the n-th note of the level uses the n-th
                // option button and the n-th selectFields slot.
                val button = arrayButtons[noteCount]
                button.visibility = View.VISIBLE
                button.text = note.name

                // Matching is by substring on the note name, so a name contained in another chosen
                // name also matches.
                if(answers[currentType] != ""){
                    if(answers[currentType]!!.indexOf(note.name) > -1){
                        buttonSelect(button)
                        selectFields[currentType]!!.set(noteCount, note.id.toString())
                    } else {
                        buttonUnselect(button)
                    }
                }
                else {
                    buttonUnselect(button)
                }
                noteCount++
            }
        }
    }

    private fun tapButton(index: Int, button: Button) {
        // The button index equals the note's position in the level of the current star count, as
        // checkRatingNotes laid them out.
        val customIndex = (rating[currentType] ?: 0) - 1

        val item = ratingDataMaster[currentIndex]
        if (item.levels.size > customIndex) {
            // The tag holds the selection state: buttonUnselect sets "0" and buttonSelect sets
            // "1", so a tap toggles between them.
            if (button.tag == "0") {
                val noteId = item.levels[customIndex].notes[index].id
                selectFields[currentType]!!.set(index, noteId.toString())
                buttonSelect(button)
            } else {
                selectFields[currentType]!!.set(index, "")
                buttonUnselect(button)
            }
        }
    }

    private fun buttonSelect(button: Button){
        button.tag = "1"
        button.setBackgroundResource(R.drawable.button_rounded)
        button.setTextColor(ContextCompat.getColor(activity, R.color.textPrimaryColor))
    }

    private fun buttonUnselect(button: Button){
        button.tag = "0"
        button.setBackgroundResource(R.drawable.button_rounded_outline)
        button.setTextColor(ContextCompat.getColor(activity, R.color.quantum_grey500))
    }

    private fun sendRating(idRide: Int) {
        // The text is saved before any check so the commentary of the type on screen is kept when
        // moving on or sending.
        avaliationText[currentType] = binding.textRating.text.toString()
        if (ratingDataMaster.isEmpty()) return
        // Each press moves to the next type, and only the press on the last one submits all types
        // together.
        if (currentIndex == ratingDataMaster.size - 1) {
            sendToWS(idRide)
        } else {
            currentIndex++
            updateUI()
        }
    }

    private fun sendToWS(idRide: Int) {
        // Example: slots ["12", "", "7"] for "M" become "12,7,", with a trailing comma after each
        // id; a type with no selection stays "".
        var notesUpdate = mutableMapOf("C" to "", "M" to "", "V" to "")
        selectFields.forEach { entry ->
            val ratingType = entry.key
            val notes = entry.value
            notes.forEach { item ->
                if (item != "") {
                    notesUpdate[ratingType] = notesUpdate[ratingType] + item + ","
                }
            }
        }

        val loginData = dataManager.dataLogin_2
        val language = Utils.getCurrentLocale(activity.applicationContext).language

        // A type still at -1 sends an empty level, while 0 or a star count is sent as a number.
        val params = mapOf("cdCorrida" to idRide, "cdTipoOrigem" to "6", "dsUsuario" to loginData.email,
                "cdPessoaCliente" to loginData.pessoaCliente,

                "cdTipoAvaliacaoNivel" to (if (rating["C"]!! > -1) rating["C"] else ""),
                "dsAvaliacaoItem" to notesUpdate["C"],

                "cdTipoAvaliacaoNivelM" to (if (rating["M"]!! > -1) rating["M"] else ""),
                "dsAvaliacaoItemM" to notesUpdate["M"],

                "cdTipoAvaliacaoNivelV" to (if (rating["V"]!! > -1) rating["V"] else ""),
                "dsAvaliacaoItemV" to notesUpdate["V"],

                "nrChamado" to "",
                "dsAvaliacao" to avaliationText["C"],
                "dsAvaliacaoM" to avaliationText["M"],
                "dsAvaliacaoV" to avaliationText["V"],
                "cdPaisTraducao" to Utils.getCountryCode(language))

        val envelope = GenericModel().registraCorridaItemAvaliacao(params)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                if (t.message != null)
                    Log.e("sendLogin", t.message.toString())
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val body = response.body()

                if (body != null) {
                    val statusRating = body.body.registerRatingResponse.registerRatingResult
                    // A status of "0" shows the server's message and keeps the sheet open, so the
                    // user can press send again.
                    if (statusRating.status == "0") {
                        Utils.showBasicDialog(activity, activity.getString(R.string.attention), statusRating.msg) {
                        }
                    } else {
                        Toast.makeText(activity,
                                binding.root.resources.getString(R.string.rating_success),
                                Toast.LENGTH_SHORT).show()
                        // The caller is notified before the sheet is dismissed.
                        callback.invoke()
                        dismiss()
                    }
                }
            }
        })
    }
}
