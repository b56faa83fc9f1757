/*
 * Drives a multi-step ride rating screen in which each step rates one type (C, M or V) with up to
 * five stars and up to six note buttons. getRatingOptions must run first: it stores the activity,
 * wires the buttons and starts the fetch of rating items for the ride. setRatingData groups the
 * returned items into one RatingModel per type with levels and notes, and setupPopUp sizes the
 * per-type state and fills it from the ride details. updateUI, checkStarts and checkRatingNotes
 * then draw the step at currentIndex. sendRating saves the typed comment, and each press moves to
 * the next type until the last one, where sendToWS posts every type's state at once.
 */
package net.midemex.ui.rating

import android.graphics.Color
import android.util.Log
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ItemRatingModel
import net.midemex.model.RatingLevelModel
import net.midemex.model.RatingModel
import net.midemex.model.RatingNotes
import net.midemex.model.RideDetailModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RatingPresenter<V : RatingMvpView>(dataManager: DataManager, val configService: ConfigService) : BasePresenter<V>(dataManager), RatingMvpPresenter<V> {

    val TAG = "TAG_RATING_PRESENTER"

    /**
     * Replaced in getRatingOptions; every other method reaches views through this activity's
     * binding, so they all depend on that call having run.
     */
    private var mActivity: RatingActivity = RatingActivity()
    private var arrayRating = ArrayList<ItemRatingModel>()
    var ratingData = ArrayList<RatingModel>()
    var ratingDataMaster = ArrayList<RatingModel>()
    var driverUrl = ""
    var lastType = ""
    var currentIndex = 0
    /**
     * The value -1 means the server sent no items for that type, 0 means the type is offered but
     * no star is chosen, and 1 to 5 is the chosen star level.
     */
    var rating = mutableMapOf<String, Int>("C" to -1, "M" to -1, "V" to -1) // [type: level]
    /**
     * Set by updateUI from the step at currentIndex; star taps and note taps write under this key.
     */
    private var currentType = "C"

    private var mObjectDetails: RideDetailModel? = null

    private var showCommentary = false

    private val arrayStars = ArrayList<ImageButton>()
    private val arrayButtons = ArrayList<Button>()

    /**
     * Holds one slot per note position and type: a note id as a string when selected, ""
     * otherwise.
     */
    private val selectFields = mutableMapOf<String, ArrayList<String>>("C" to ArrayList(), "M" to ArrayList(), "V" to ArrayList())
    /**
     * Holds the free-text comment per type, filled from the ride details and overwritten from
     * textRating on each sendRating.
     */
    private val avaliationText = mutableMapOf<String, String>("C" to "", "M" to "", "V" to "")
    /**
     * Holds the previously saved answer text per type; checkRatingNotes selects a note button
     * whenever its name occurs in this string.
     */
    private val answers = mutableMapOf<String, String>("C" to "", "M" to "", "V" to "")

    override fun getRatingOptions(activity: RatingActivity, idRide: Int, objectDetails: RideDetailModel?) {
        mActivity = activity
        mObjectDetails = objectDetails

        // List order is meaningful, because star i sets level i + 1 and button i maps to note i
        // and selection slot i.
        arrayStars.add(activity.binding.ratingStart1)
        arrayStars.add(mActivity.binding.ratingStart2)
        arrayStars.add(mActivity.binding.ratingStart3)
        arrayStars.add(mActivity.binding.ratingStart4)
        arrayStars.add(mActivity.binding.ratingStart5)

        arrayButtons.add(mActivity.binding.ratingOption1)
        arrayButtons.add(mActivity.binding.ratingOption2)
        arrayButtons.add(mActivity.binding.ratingOption3)
        arrayButtons.add(mActivity.binding.ratingOption4)
        arrayButtons.add(mActivity.binding.ratingOption5)
        arrayButtons.add(mActivity.binding.ratingOption6)

        // Each listener keeps its own captured index, so tapping the third star sets level 3 for
        // the current type and repaints the step. Stars start invisible until setupPopUp shows one
        // per level.
        var count = 0
        arrayStars.forEach { btn ->
            btn.visibility = View.INVISIBLE
            val index = count
            btn.setOnClickListener {
                rating[currentType] = index + 1
                checkStarts()
            }
            count ++
        }

        count = 0
        arrayButtons.forEach { btn ->
            val index = count
            btn.setOnClickListener {
                tapButton(index, btn)
            }
            count++
        }

        // The fetch starts from a background thread. Retrofit on Android delivers the enqueue
        // callbacks on the main thread, which is where setRatingData touches views.
        doAsync {
            uiThread {
            }
            getOptions(idRide)
        }

        // Each press either moves to the next type or submits on the last one.
        mActivity.binding.sendRating.setOnClickListener {
            sendRating(idRide)
        }
    }

    private fun getOptions(idRide: Int) {
        val dataLogin = dataManager.dataLogin_2

        var url = configService.getConfigWithName("link_perfil")
        if (url == null) {
            url = "https://portal.example"
        }

        val locale = Utils.getCurrentLocale(mActivity.applicationContext)

        val param = mapOf(
                "cdFilial" to configService.cdFilial,
                "cdApp" to configService.cdApp,
                "cdCorrida" to idRide,
                "cdTipoOrigem" to "6",
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "dsDNS" to url.replace("https://", "").replace("http://", ""),
                "cdPaisTraducao" to Utils.getCountryCode(locale.language)
        )

        val envelope = GenericModel().getItemAvaliacao(param)
        val service = RetrofitGenerator.getBaseInterfaceApi()
        val call: Call<GenericResponseEnvelope> = service.requestWS(envelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val resp = response.body()
                if (resp != null) {
                    // A response without a body does nothing, so every star stays invisible and
                    // ratingDataMaster stays empty.
                    arrayRating = resp.body.getItemRatingResponse.getItemRatingResult
                    setRatingData()
                }
            }

            // A failure is only logged, which leaves the screen in the same empty state.
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                if (t.message != null) {
                    Log.e("sendLogin", t.message.toString())
                }
            }
        })
    }

    /**
     * Items are grouped by contiguous tpAvaliacao: a new RatingModel starts on the first item and
     * on every type change, and count tracks the groups, so ratingData[count - 1] is the current
     * one. A type that reappears after another type starts a second group.
     */
    private fun setRatingData() {
        var count = 0
        arrayRating.forEach { item ->
            val type = item.tpAvaliacao
            val level = item.cdTipoAvaliacaoNivel
            // Shows the comment box if any single item carries a non-empty flag.
            if (item.stComentarioAvaliacao != "" &&  item.stComentarioAvaliacao != null) {
                showCommentary = true
            }

            val url = item.dsMotoristaFotoURL
            // The first non-empty driver photo URL wins.
            if (driverUrl == "" && url != "" && url != null) {
                driverUrl = url
            }

            if (count == 0 || type != lastType) {
                ratingData.add(RatingModel(type))
                lastType = type
                count++
            }
            if (ratingData.size > count - 1) {
                // A level is added only while the group has fewer levels than the item's level, so
                // items with levels 1, 1, 2 add level 1, skip it once, then add level 2.
                if (ratingData[count - 1].levels.size < level) {
                    ratingData[count - 1].levels.add(RatingLevelModel(item.dsTipoAvaliacaoNivel, item.dsPergunta))
                }
                val noteId = item.cdTipoAvaliacaoItem
                val noteName = item.dsTipoAvaliacaoItem ?: ""
                // The item's note is added to its level; an item without a note name only
                // contributes the level.
                if (noteName != "") ratingData[count - 1].levels[level - 1].notes.add(RatingNotes(noteId, noteName))
            }
        }
        // Both names refer to the same list, not a copy.
        ratingDataMaster = ratingData
        setupPopUp()
    }

    private fun setupPopUp() {
        ratingDataMaster.forEach { obj: RatingModel ->
            val type = obj.type
            // selectFields gets one empty slot per note of the level with the most notes; tapButton
            // and checkRatingNotes write into these slots by button index.
            val notes: ArrayList<RatingNotes> = obj.levels.fold(obj.levels[0].notes) { acc, lvl -> if (lvl.notes.size > acc.size) lvl.notes else acc }
            notes.forEach {
                selectFields[type]!!.add("")
            }
            // Marks the type as offered, so sendToWS sends 0 for it rather than "".
            rating[type] = 0
            var count = 0
            // One star is shown per level, so a type with three levels shows the first three
            // stars.
            obj.levels.forEach { _ ->
                arrayStars[count].visibility = View.VISIBLE
                count++
            }
        }

        if (!showCommentary) {
            mActivity.binding.textRating.visibility = View.GONE
        }

        mObjectDetails?.let {
            // An empty or "0" saved value keeps the current value, which is 0 for offered types
            // and -1 otherwise.
            if (it.nrAvaliacao != null && it.nrAvaliacao != ""  && it.nrAvaliacao != "0") rating["C"] = it.nrAvaliacao!!.toInt()
            if (it.nrAvaliacaoM != null && it.nrAvaliacaoM != ""  && it.nrAvaliacaoM != "0") rating["M"] = it.nrAvaliacaoM!!.toInt()
            if (it.nrAvaliacaoV != null && it.nrAvaliacaoV != ""  && it.nrAvaliacaoV != "0") rating["V"] = it.nrAvaliacaoV!!.toInt()

            answers["C"] = it.dsAvaliacaoResposta ?: ""
            answers["M"] = it.dsAvaliacaoRespostaM ?: ""
            answers["V"] = it.dsAvaliacaoRespostaV ?: ""

            avaliationText["C"] = it.dsAvaliacao ?: ""
            avaliationText["M"] = it.dsAvaliacaoM ?: ""
            avaliationText["V"] = it.dsAvaliacaoV ?: ""
        }

        updateUI()
    }

    /**
     * Draws the step at currentIndex: title, stars, level text, note buttons, comment and driver
     * photo.
     */
    private fun updateUI() {
        if (ratingDataMaster.isEmpty()) return
        val index = currentIndex

        // Any type other than V or M keeps this default title.
        var title = mActivity.resources.getString(R.string.race_rating)
        currentType = ratingDataMaster[index].type

        val t = ratingDataMaster[index].type
        if (t == "V") {
            title = mActivity.resources.getString(R.string.vehicle_rating)
        } else if (t == "M") {
            title = mActivity.resources.getString(R.string.driver_rating)
        }

        checkStarts()

        // The comment box shows the text saved for this type, so moving to the next step swaps in
        // that step's own comment.
        val commit = avaliationText[currentType]
        mActivity.binding.textRating.setText(commit)

        if (driverUrl != "") {
            Picasso.get()
                    .load(driverUrl)
                    .placeholder(R.drawable.icon_profile2)
                    .resize(350, 350)
                    .centerInside()
                    .into(mActivity.binding.ratingImage)
        }

        mActivity.title = title
    }

    /**
     * Fills stars below the level and leaves the rest as outlines: level 3 fills indices 0 to 2
     * and leaves 3 and 4 empty. All note buttons are hidden first, so only the chosen level's
     * notes reappear, and level 0 leaves them all hidden.
     */
    private fun checkStarts() {
        val currentLevel = rating[currentType] ?: 0

        for (i in 0..4) {
            val draw = if (i < currentLevel) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp
            arrayStars[i].setImageResource(draw)
        }

        arrayButtons.forEach { button ->
            button.visibility = View.INVISIBLE
        }

        checkRatingName()
        checkRatingNotes()
    }

    private fun checkRatingName() {

        val level = rating[currentType] ?: 0
        // With no star chosen, the level name and question keep whatever text they already had.
        if (level == 0) return
        val index = level - 1
        val ratingObj = ratingDataMaster[currentIndex]
        if (ratingObj.levels.size > index) {
            mActivity.binding.ratingNote.setText(ratingObj.levels[index].name)
            mActivity.binding.ratingQuestion.setText(ratingObj.levels[index].question)
        }
    }

    private fun checkRatingNotes() {
        val level = rating[currentType] ?: 0
        if (level == 0) return
        val index = level - 1
        val ratingObj: RatingModel = ratingDataMaster[currentIndex]
        if (ratingObj.levels.size > index) {
            // Clears this type's slots without changing their count, so a new star level drops the
            // previous picks before saved answers are applied again.
            selectFields[currentType]!!.fill("")
            var count = 0
            // Note k uses button k and slot k. Because indexOf matches substrings, a saved answer
            // "Very polite" also selects a note named "polite".
            ratingObj.levels[index].notes.forEach { obj: RatingNotes ->
                val btn = arrayButtons[count]
                btn.visibility = View.VISIBLE
                btn.setText(obj.name)
                if (answers[currentType] != "") {
                    val str = answers[currentType]!!
                    val position = str.indexOf(obj.name)
                    if (position > -1) {
                        buttonSelect(btn)
                        selectFields[currentType]!![count] = obj.id.toString()
                    } else {
                        buttonUnselect(btn)
                    }
                } else {
                    buttonUnselect(btn)
                }
                count++
            }
        }
    }

    private fun tapButton(index: Int, button: Button) {
        // Level is zero-based here; the buttons are visible only after a star has been chosen.
        val level = (rating[currentType] ?: 0) - 1
        val ratingObj = ratingDataMaster[currentIndex]
        if (ratingObj.levels.size > level) {
            // tag "0" = unselected, "1" = selected
            if (button.tag == "0") {
                val noteId = ratingObj.levels[level].notes[index].id
                selectFields[currentType]!!.set(index, noteId.toString())
                buttonSelect(button)
            } else {
                selectFields[currentType]!!.set(index, "")
                buttonUnselect(button)
            }
        }
    }

    private fun buttonSelect(button: Button) {
        button.tag = "1"
        button.setBackgroundResource(R.drawable.button_rounded)
        button.setTextColor(ContextCompat.getColor(mActivity.applicationContext, R.color.textPrimaryColor))
    }

    private fun buttonUnselect(button: Button) {
        button.tag = "0"
        button.setBackgroundResource(R.drawable.button_rounded_outline)
        button.setTextColor(Color.BLACK)
    }

    /**
     * Saves the current comment before leaving the step. With types C and M, the first press shows
     * M and the second submits.
     */
    private fun sendRating(idRide: Int) {
        if (ratingDataMaster.isEmpty()) return
        avaliationText[currentType] = mActivity.binding.textRating.text.toString()

        if (currentIndex == ratingDataMaster.size - 1) {
            sendToWS(idRide)
        } else {
            currentIndex ++
            updateUI()
        }
    }

    private fun sendToWS(idRide: Int) {
        // Comma-separated ids of the selected notes per type
        val selectedIds = mutableMapOf<String, String>("C" to "", "M" to "", "V" to "")
        selectFields.forEach { entry ->
            entry.value.forEach { value ->
                if (value != "") {
                    // Ids are joined in slot order with a trailing comma, so selected ids 4 and 7
                    // become "4,7,".
                    selectedIds[entry.key] += "$value,"
                }
            }
        }

        val dataLogin = dataManager.dataLogin_2

        // A type rated -1 is sent as "", while an offered but unstarred type is sent as 0.
        val param: Map<String, Any?> = mapOf(
                "cdCorrida" to idRide,
                "cdTipoOrigem" to "6",
                "dsUsuario" to dataLogin.email,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdTipoAvaliacaoNivel" to if (rating["C"]!! > -1) rating["C"] else "",
                "dsAvaliacaoItem" to selectedIds["C"],
                "cdTipoAvaliacaoNivelM" to if (rating["M"]!! > -1) rating["M"] else "",
                "dsAvaliacaoItemM" to selectedIds["M"],
                "cdTipoAvaliacaoNivelV" to if (rating["V"]!! > -1) rating["V"] else "",
                "dsAvaliacaoItemV" to selectedIds["V"],
                "nrChamado" to "",
                "dsAvaliacao" to avaliationText["C"],
                "dsAvaliacaoM" to avaliationText["M"],
                "dsAvaliacaoV" to avaliationText["V"]
        )

        val envelope = GenericModel().registraCorridaItemAvaliacao(param)
        val service = RetrofitGenerator.getBaseInterfaceApi()
        val call: Call<GenericResponseEnvelope> = service.requestWS(envelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val resp = response.body()
                if (resp != null) {
                    val objResp = resp.body.registerRatingResponse.registerRatingResult
                    // Status "0" shows the server message and keeps the screen open; any other
                    // status reports success, sets the result code and closes the activity.
                    if (objResp.status == "0") {
                        Utils.showBasicDialog(mActivity, mActivity.getString(R.string.attention), objResp.msg) {
                        }
                    } else {
                        Toast.makeText(mActivity, mActivity.resources.getString(R.string.rating_success), Toast.LENGTH_SHORT).show()

                        val returnIntent = Intent()
                        mActivity.setResult(Constants.RESULT_RATING_CODE, returnIntent)
                        mActivity.finish()
                    }
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                if (t.message != null) {
                    Log.e("sendLogin", t.message.toString())
                }
            }
        })
    }
}
