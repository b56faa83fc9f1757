/*
 * Manages the user's saved credit card: it lists the stored card, collects a new one and saves or
 * removes it, with behaviour set by config values read through ConfigService. Card details come
 * from the card-editing screen, the camera scanner or a wallet webview and are held in the string
 * fields. checkFields and saveCard send them through CreditCardService, optionally after a
 * DirectCheckout hash. Every server reply ends in listCards, which sets hasCard, and then
 * showHideDetails or cardIframe picks which layout is visible. onActivityResult sends each child
 * screen's result back into this same path.
 */
package net.midemex.ui.creditCard

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import br.com.juno.directcheckout.DirectCheckout
import br.com.juno.directcheckout.model.Card
import br.com.juno.directcheckout.model.DirectCheckoutException
import br.com.juno.directcheckout.model.DirectCheckoutListener
import com.cooltechworks.creditcarddesign.CardEditActivity
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import java.util.Calendar
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityCreditcardBinding
import net.midemex.enums.CreditOperatorType
import net.midemex.helpers.ProgressDialog
import net.midemex.model.CreditCardModel
import net.midemex.model.LoginModel
import net.midemex.service.ConfigService
import net.midemex.service.CreditCardService
import net.midemex.ui.iframeCard.IframeCard
import net.midemex.ui.meowalletWebview.MeowalletWebview
import net.midemex.util.CardType
import net.midemex.util.Constants
import net.midemex.util.Mask
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync

class CreditCardActivity : AppCompatActivity(), CreditCardMvpView {

    lateinit var binding: ActivityCreditcardBinding
    private lateinit var configService: ConfigService
    private lateinit var mCreditCardPresenter: CreditCardPresenter<CreditCardMvpView>
    private lateinit var dataManager: DataManager
    private lateinit var creditCardService: CreditCardService
    private lateinit var user: LoginModel
    /**
     * Set only from listCards and remove. While true, taps on the card view and the scan action do
     * nothing.
     */
    var hasCard: Boolean = false
    /**
     * The working card details. They are filled by listCards, the edit screen, the scanner or the
     * wallet webview, and they are emptied by clearFields. expiry is expected as month/year with
     * one slash, for example "08/31".
     */
    var cardHolderName: String = ""
    var cardNumber: String = ""
    var expiry: String = ""
    var cvv: String = ""
    /**
     * Server id of the stored card, taken from cdPessoaCartaoCredito. confirmCard parses it with
     * toInt() and remove sends it as is, so both rely on listCards having filled it.
     */
    var idCard: String = ""
    /**
     * Read from the launching intent's "type" extra. The value "payment" makes a successful save
     * return RESULT_PAYMENT_CODE and finish.
     */
    var type: String = ""
    /**
     * Card mode from the "tipo_cartao" config, defaulting to "COMUM". When it is "IFRAME" and no
     * card exists, the iframe registration layout replaces the form.
     */
    var cardType: String = "COMUM"

    /**
     * Set only when onCreateOptionsMenu inflates the camera menu. Otherwise it stays null, and
     * every myMenu?.findItem call leaves the menu untouched.
     */
    var myMenu: Menu? = null

    /**
     * Parsed with toBoolean(), so only a case-insensitive "true" keeps a field shown. Both flags
     * also decide whether checkFields requires that field.
     */
    var showCpf: Boolean = true
    var showCep: Boolean = true

    /**
     * Reads config to shape the form, wires the listeners, then either shows the anonymous notice
     * or starts loading the user's card.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCreditcardBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService

        mCreditCardPresenter = CreditCardPresenter(dataManager)
        mCreditCardPresenter.onAttach(this)
        // The "type" extra is required here, and its value is later compared with "payment" in
        // saveCard.
        type = intent.getStringExtra("type")!!
        creditCardService = CreditCardService(dataManager, configService)

        user = dataManager.dataLogin

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val tipoCartao = configService.getConfigWithName("tipo_cartao")
        if (tipoCartao != null) {
            cardType = tipoCartao
        }

        val cpf = configService.getConfigWithName("cpf_cadastro_cartao")
        if (cpf != null) showCpf = cpf.toBoolean()

        val cep = configService.getConfigWithName("cep_cadastro_cartao")
        if (cep != null) showCep = cep.toBoolean()

        if (showCpf) {
            binding.groupCpf.visibility = View.VISIBLE
        } else {
            binding.groupCpf.visibility = View.GONE
        }
        if (showCep) {
            binding.groupCep.visibility = View.VISIBLE
        } else {
            binding.groupCep.visibility = View.GONE
        }

        binding.cardView.setOnClickListener {
            if (hasCard) return@setOnClickListener
            // Any operator other than MEO_WALLET edits the card in CardEditActivity, prefilled
            // with the current fields. MEO_WALLET instead opens the webview in add-card mode,
            // since an empty url sets EXTRA_ADD_CARD.
            if (getCardOperatorType() != CreditOperatorType.MEO_WALLET.type) {
                val intent = Intent(this, CardEditActivity::class.java)
                intent.putExtra("card_holder_name", cardHolderName)
                intent.putExtra("card_number", cardNumber)
                intent.putExtra("card_expiry", expiry)
                intent.putExtra("card_cvv", cvv)

                startActivityForResult(intent, Constants.REQUEST_CREDIT_CARD_CODE)
            } else {
                openMeoWalletWebview("")
            }
        }

        // The default country code comes from dialling code "55". A "lingua_padrao" config value
        // replaces it when present.
        val userCountry = Utils.getCountryNameCode("55")
        var countryCode = configService.getConfigWithName("lingua_padrao")
        countryCode = if (countryCode != null) Utils.getCountryNameCode(countryCode) else userCountry

        // For "PT", the field takes a plain nine-digit mask and the hint "NIF". Any other country
        // gets the dotted CPF mask, and saveCard strips that punctuation again.
        if (countryCode == "PT") {
            binding.formCpf.addTextChangedListener(Mask.mask("#########", binding.formCpf))
            binding.groupCpf.hint = "NIF"
        } else {
            binding.formCpf.addTextChangedListener(Mask.mask("###.###.###-##", binding.formCpf))
        }

        binding.formCep.addTextChangedListener(Mask.mask("#####-###", binding.formCep))

        binding.btnSaveCard.setOnClickListener { checkFields() }

        binding.removeCard.setOnClickListener { removeCard() }

        binding.validateCard.setOnClickListener { confirmCard() }

        binding.btnRegisterCard.setOnClickListener { registerCard() }

        if (user.tipoLogin == "anonimo") {
            showLoginAnonimo()
        } else {
            // When the app token is empty it is fetched in the background. The card list is
            // requested right away without waiting for it.
            if (user.appToken == "") {
                doAsync {
                    creditCardService.getTokenAPP()
                }
            }
            listCards(true)
        }

        // Pressing Enter on the CEP field submits the form just like the save button. Only the
        // key-up event counts, so one press does not submit twice.
        binding.formCep.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event!!.action == KeyEvent.ACTION_UP)) {
                    checkFields()
                    return true
                }
                return false
            }
        })

        // DirectCheckout must be initialised before checkFields asks it for a card hash, and that
        // hash path is only taken for the JUNO operator.
        if (getCardOperatorType() == CreditOperatorType.JUNO.type) {
            DirectCheckout.initialize(this, true)
        }
    }

    /**
     * Hides the form, the options and the card view for anonymous logins. This runs from onCreate,
     * where myMenu is still unset.
     */
    private fun showLoginAnonimo() {
        binding.layoutForm.visibility = View.GONE
        binding.layoutOptions.visibility = View.GONE
        binding.cardView.visibility = View.GONE
        binding.textAnonimous.visibility = View.VISIBLE
        val i_menu =
            myMenu?.findItem(R.id.menu_camera)
        if (i_menu != null) i_menu.isVisible = false
    }

    /**
     * Validates the input first: a toast appears if any card field is empty, and a field error if
     * a shown CPF or CEP field is blank. After that, the card is saved either with a
     * DirectCheckout hash (JUNO) or with an empty hash.
     */
    private fun checkFields() {
        if (cardHolderName == "" || cardNumber == "" || expiry == "" || cvv == "") {
            Toast.makeText(
                this,
                resources.getString(R.string.enter_card_details),
                Toast.LENGTH_SHORT
            ).show()
        } else{
            if (binding.formCpf.text.toString().isEmpty() && showCpf) {
                binding.formCpf.error = getString(R.string.field_required)
                return
            }
            if (binding.formCep.text.toString().isEmpty() && showCep) {
                binding.formCep.error = getString(R.string.field_required)
                return
            }

            if(getCardOperatorType() == CreditOperatorType.JUNO.type){
                // Builds a four-digit year from the first two digits of the current year. For
                // example, expiry "08/31" gives month "08" and year "20" + "31" = "2031".
                val century = Calendar.getInstance().get(Calendar.YEAR).toString().substring(0, 2)
                val fullYear: String = century + expiry.split("/")[1]

                val card = Card(cardNumber.replace(" ", ""), cardHolderName, cvv, expiry.split("/")[0], fullYear)
                // The save only happens in onSuccess. On failure the user sees the exception
                // message and nothing is sent.
                DirectCheckout.getCardHash(card, object : DirectCheckoutListener<String> {
                    override fun onSuccess(cardHash: String) {
                        saveCard(cardHash)
                    }
                    override fun onFailure(exception: DirectCheckoutException) {
                        Utils.showBasicDialog(this@CreditCardActivity, getString(R.string.attention), exception.message){
                        }
                    }
                })
            }else{
                saveCard("")
            }



        }
    }

    /**
     * Used around network calls. progressOff shows the card view and the remove button no matter
     * what, so callers such as listCards rely on showHideDetails or cardIframe afterwards to set
     * the final layout.
     */
    fun progressOn(){
        binding.progressBar.visibility = View.VISIBLE
        binding.cardView.visibility = View.GONE
        binding.removeCard.visibility = View.GONE
    }

    fun progressOff(){
        binding.progressBar.visibility = View.GONE
        binding.cardView.visibility = View.VISIBLE
        binding.removeCard.visibility = View.VISIBLE
    }

    /**
     * Fetches the stored card. On success it copies the first entry of dataList into the fields
     * and sets hasCard, then chooses a layout. showProgress is false for the silent re-polls and
     * the iframe return.
     */
    internal fun listCards(showProgress: Boolean) {
        if (showProgress) {
            progressOn()
        }

        creditCardService.listCards(this) { returned ->
            progressOff()

            if (returned.success) {
                hasCard = true
                var creditCardModel: CreditCardModel = returned.dataList[0] as CreditCardModel

                cardHolderName = creditCardModel.dsNomeTitulo ?: " "
                cardNumber = creditCardModel.nrCartaoTruncado ?: ""
                expiry = creditCardModel.nrValidadeMes + "/" + creditCardModel.nrValidadeAno
                idCard = creditCardModel.cdPessoaCartaoCredito.toString()

                // The normal card label appears only when the operator is not MEO_WALLET and the
                // server message is null or empty. In every other case the message is shown as an
                // error text.
                if( getCardOperatorType() != CreditOperatorType.MEO_WALLET.type && (returned.message == "" || returned.message == null)) {
                    binding.textCard.visibility = View.VISIBLE
                    binding.textCardError.visibility = View.GONE
                } else {
                    binding.textCard.visibility = View.GONE
                    binding.textCardError.visibility = View.VISIBLE
                    binding.textCardError.setText(returned.message)
                }

                binding.validateCard.visibility = View.INVISIBLE
                // For status 27, a MONEY_CLOUD card shows the validate button and opens the
                // confirmation dialog at once. Any other operator re-polls listCards(false) once
                // per second until the status changes or the activity is finishing.
                if (creditCardModel.cdStatus == 27) {
                    if (creditCardModel.cdTipoOperadoraCredito == CreditOperatorType.MONEY_CLOUD.type) {
                        binding.validateCard.visibility = View.VISIBLE
                        confirmCard()
                    } else {
                        val handler = android.os.Handler()
                        handler.postDelayed({
                            if (!this@CreditCardActivity.isFinishing) {
                                listCards(false)
                            }
                        }, 1000)
                    }
                }
                setCardData()
            } else {
                hasCard = false
            }

            // Only the case of no card in IFRAME mode opens the iframe layout. Both remaining
            // branches show the standard card-or-form layout.
            if (!hasCard && cardType == "IFRAME") {
                cardIframe()
            } else if(hasCard && cardType == "IFRAME"){
                showHideDetails()
            }
            else {
                showHideDetails()
            }
        }
    }

    /**
     * Shows only the iframe registration section and hides the camera action. It is used when the
     * IFRAME mode has no card.
     */
    internal fun cardIframe() {
        binding.layoutOptions.visibility = View.GONE
        binding.layoutForm.visibility = View.GONE
        binding.cardView.visibility = View.GONE
        binding.layoutIframeRegister.visibility = View.VISIBLE
        val i_menu =
            myMenu?.findItem(R.id.menu_camera)
        if (i_menu != null) i_menu.isVisible = false
    }

    /**
     * Pushes the current fields into the card view. After clearFields, this is also how the view
     * gets blanked.
     */
    private fun setCardData() {
        binding.cardView.cardHolderName = cardHolderName
        binding.cardView.setCardExpiry(expiry)
        binding.cardView.cardNumber = cardNumber
    }

    /**
     * With a card, it shows the options and the card view and hides the camera action. Without
     * one, it shows the entry form and re-enables the camera action.
     */
    internal fun showHideDetails() {
        if (hasCard) {
            binding.layoutOptions.visibility = View.VISIBLE
            binding.layoutForm.visibility = View.GONE
            binding.cardView.visibility = View.VISIBLE
            binding.layoutIframeRegister.visibility = View.GONE

            val i_menu =
                myMenu?.findItem(R.id.menu_camera)
            if (i_menu != null) i_menu.isVisible = false
        } else {
            binding.layoutOptions.visibility = View.GONE
            binding.layoutForm.visibility = View.VISIBLE
            var i_menu =
                myMenu?.findItem(R.id.menu_camera)
            if (i_menu != null) i_menu.isVisible = true
        }
    }


    /**
     * Saves a card returned by the wallet webview. Only name, number, code and CPF/NIF are sent,
     * and the whole valdate string goes under nrValidadeMes while the year, brand, CEP and hash
     * are empty.
     */
    private fun saveCardMeoWallet(name:String, number:String, vcode:String, valdate:String, nif:String) {
        val params = mapOf(
            "nrCartao" to number,
            "nrValidadeMes" to valdate,
            "dsNomeTitulo" to name,
            "nrCodigoSeguranca" to vcode,
            "nrValidadeAno" to "",
            "dsTipoCartaoBandeira" to "",
            "nrCPF" to nif,
            "nrCep" to "",
            "dsHashCartao" to ""
        )

        val dialog = ProgressDialog.progressDialog(this)
        dialog.show()

        creditCardService.saveCard(this, params) { returned ->
            dialog.hide()

            // A non-blank data value in the reply is treated as a URL and opened in the wallet
            // webview. Otherwise the message is shown and the card list is reloaded.
            if(returned.success) {
                if (returned.data != null && !returned.data.isNullOrBlank()) {
                    openMeoWalletWebview(returned.data)
                } else {
                    Toast.makeText(this, returned.message, Toast.LENGTH_SHORT).show()
                    listCards(true)
                }
            }
            else {
                // Closing the error dialog reopens the webview in add-card mode when the operator
                // is MEO_WALLET.
                Utils.showBasicDialog(this, getString(R.string.attention), returned.message) {
                    if(getCardOperatorType() == CreditOperatorType.MEO_WALLET.type)
                        openMeoWalletWebview("")
                }
            }
        }
    }

    /**
     * The local cardType is the brand from CardType.detect and hides the config field of the same
     * name inside this method. Punctuation is stripped before sending, so "123.456.789-09" becomes
     * "12345678909" and "12345-678" becomes "12345678".
     */
    private fun saveCard(cardHash: String) {

        val cardType = CardType.detect(cardNumber)

        val params = mapOf(
            "nrCartao" to cardNumber.replace(" ", ""),
            "nrValidadeMes" to expiry.split("/")[0],
            "nrValidadeAno" to expiry.split("/")[1],
            "dsNomeTitulo" to cardHolderName,
            "nrCodigoSeguranca" to cvv,
            "nrCPF" to binding.formCpf.text.toString().replace(".", "").replace("-", ""),
            "dsTipoCartaoBandeira" to cardType,
            "nrCep" to binding.formCep.text.toString().replace("-", ""),
            "dsHashCartao" to cardHash,
        )

        val dialog = ProgressDialog.progressDialog(this)
        dialog.show()

        creditCardService.saveCard(this, params) { returned ->
            dialog.hide()

            if (returned.success) {
                Toast.makeText(this, returned.message, Toast.LENGTH_SHORT).show()
                // In the payment flow the screen returns RESULT_PAYMENT_CODE to its caller.
                // Otherwise it stays open and reloads the saved card.
                if (type == "payment") {
                    val intent = Intent()
                    setResult(Constants.RESULT_PAYMENT_CODE, intent)
                    finish()
                } else {
                    listCards(true)
                }

            } else {
                Utils.showBasicDialog(this, getString(R.string.attention), returned.message) {

                }
            }
        }
    }

    /**
     * Asks for confirmation, with cardNumber placed into the message, and calls remove only if the
     * user agrees.
     */
    private fun removeCard() {
        val title: String = resources.getString(R.string.remove_card)
        val message: String =  resources.getString(R.string.remove_ask, cardNumber)

        Utils.showConfirmDialog(this, title, message, { remove() }, {})
    }

    /**
     * The dialog shows the "moeda_padrao" currency, or "R$" when that config is missing. Once
     * confirmed, the chosen charge value is sent for the stored card, and on success the list is
     * reloaded.
     */
    private fun confirmCard() {
        var moeda = configService.getConfigWithName("moeda_padrao") ?: "R$"
        Utils.showDollarAuthDialog(this, moeda){ ok, chargeValue ->
            if (ok) {
            progressOn()
            creditCardService.confirmCard(this, idCard.toInt(), chargeValue) { returned ->
                progressOff()
                if(returned.success) {
                    listCards(true)
                    Toast.makeText(this, returned.message, Toast.LENGTH_LONG).show()
                }
                else {
                    Utils.showBasicDialog(this, getString(R.string.attention), returned.message) {
                    }
                }
            }
        }
        }
    }

    /**
     * After the server confirms removal, it clears local data, resets hasCard, then shows the
     * iframe page in IFRAME mode or the entry form otherwise.
     */
    private fun remove() {
        val dialog = ProgressDialog.progressDialog(this)
        dialog.show()

        creditCardService.removeCard(this, idCard) { returned ->
            dialog.hide()
            if(returned.success) {
                    Toast.makeText(this, returned.message, Toast.LENGTH_SHORT).show()
                    clearFields()
                    hasCard = false
                    if (cardType == "IFRAME") {
                        cardIframe()
                    } else {
                        showHideDetails()
                    }
            }
            else {
                Utils.showBasicDialog(this, getString(R.string.attention), returned.message) {
                }
            }
        }
    }
    /**
     * Empties the card fields and the CPF/CEP inputs and blanks the card view. It does not change
     * hasCard, so callers set that themselves.
     */
    internal fun clearFields() {
        cardHolderName = ""
        cardNumber = ""
        expiry = ""
        cvv = ""
        idCard = ""

        binding.formCpf.setText("")
        binding.formCep.setText("")

        setCardData()
    }

    /**
     * Launches the camera scanner and requires it to collect expiry, CVV and cardholder name. The
     * result comes back under REQUEST_SCAN_CARD_CODE.
     */
    private fun scanCard() {
        if (hasCard) return
        val intent = Intent(this, CardIOActivity::class.java)

        intent.putExtra("io.card.payment.requireExpiry", true)
        intent.putExtra("io.card.payment.scanExpiry", true)
        intent.putExtra("io.card.payment.requireCVV", true)
        intent.putExtra(
            "io.card.payment.requireCardholderName",
            true
        )
        intent.putExtra("io.card.payment.intentSenderIsPayPal", false)

        startActivityForResult(intent, Constants.REQUEST_SCAN_CARD_CODE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_camera -> {
                scanCard()
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The camera action is inflated only for non-anonymous users who have no card when the menu is
     * first built. Later layout changes only toggle its visibility through myMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (user.tipoLogin != "anonimo" && !hasCard) {
            menuInflater.inflate(R.menu.camera_button, menu)
            myMenu = menu
            return true
        }
        return true
    }

    /**
     * Routes each child screen's result by its request code. The wallet results trigger a save or
     * a reload, the edit and scan results fill the fields, and the iframe result reloads the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Constants.REQUEST_WEBVIEW_MEOWALLET_CODE && resultCode == Constants.RESULT_WEBVIEW_MEOWALLET_CARD_ADD_CODE) { //MEO Wallet added card
            if (data != null) {
                this.cardHolderName = data.getStringExtra(MeowalletWebview.EXTRA_RESULT_NAME)!!
                this.cardNumber = data.getStringExtra(MeowalletWebview.EXTRA_RESULT_NUMBER)!!
                this.expiry = data.getStringExtra(MeowalletWebview.EXTRA_RESULT_VALDATE)!!
                this.cvv = data.getStringExtra(MeowalletWebview.EXTRA_RESULT_VCODE)!!

                // The CPF field is read as typed, with the mask's punctuation still in place,
                // because saveCardMeoWallet does not strip it.
                val cpf = binding.formCpf.text.toString()

                saveCardMeoWallet(this.cardHolderName, this.cardNumber, this.cvv, this.expiry, cpf)
            }
        } else if (requestCode == Constants.REQUEST_WEBVIEW_MEOWALLET_CODE && resultCode == Constants.RESULT_WEBVIEW_MEOWALLET_CODE) { //MEO Wallet exit
            if (data != null) {

                val sucesso = data.getBooleanExtra(MeowalletWebview.EXTRA_ST_SUCESSO, false)
                if(sucesso) {
                    listCards(true)
                }
            }

        } else if (requestCode == Constants.REQUEST_CREDIT_CARD_CODE && resultCode == -1) { //Edit
            if (data != null) {
                this.cardHolderName = data.getStringExtra("card_holder_name")!!
                this.cardNumber = data.getStringExtra("card_number")!!
                this.expiry = data.getStringExtra("card_expiry")!!
                this.cvv = data.getStringExtra("card_cvv")!!
                setCardData()
                // After the card is filled in, focus moves to the CPF field and the keyboard
                // opens, since CPF/CEP are the inputs still needed.
                binding.formCpf.requestFocus()
                val inputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }
        } else if (requestCode == Constants.REQUEST_SCAN_CARD_CODE) { //Scanner
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {

                val result =
                    data.getParcelableExtra<CreditCard>("io.card.payment.scanResult")
                Log.d(
                    "TAG_CARD",
                    result!!.isExpiryValid.toString() + " " + result.expiryMonth + "/" + result.expiryYear
                )

                this.cardHolderName = result.cardholderName
                this.cardNumber = result.cardNumber
                // Pads the month and keeps the last two year digits. For example, month 3 and year
                // 2029 become "03/29", the format checkFields and saveCard split on "/".
                this.expiry = result.expiryMonth.toString()
                    .padStart(2, '0') + "/" + result.expiryYear.toString().takeLast(2)
                this.cvv = result.cvv

                setCardData()
                binding.formCpf.requestFocus()
                val inputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }
        } else if (requestCode == Constants.REQUEST_IFRAME_CODE) {
            if (resultCode == Constants.RESULT_IFRAME_CODE) {
                listCards(false)
            }
        }
    }

    /**
     * Opens the iframe registration screen. A RESULT_IFRAME_CODE result triggers a quiet
     * listCards.
     */
    private fun registerCard() {
        val intent = Intent(this, IframeCard::class.java)
        startActivityForResult(intent, Constants.REQUEST_IFRAME_CODE)
    }

    /**
     * Returns the "tipo_operadora_credito" config as an Int, and -1 when it is missing or empty.
     * This -1 matches none of the operator checks unless an enum type equals it.
     */
    internal fun getCardOperatorType(): Int {
        val tipo_operadora = configService.getConfigWithName("tipo_operadora_credito")

        val operatorType =
            if (tipo_operadora != null){
                if (tipo_operadora == ""){
                    -1
                } else {
                    tipo_operadora.toInt()
                }
            } else {
                -1
            }

        return operatorType
    }

    /**
     * Opens the wallet webview with the "nr_wallet_operadora_credito" config, or an empty string
     * when it is missing. An empty url requests add-card mode, and any other url is loaded
     * directly.
     */
    internal fun openMeoWalletWebview(url: String) {
        val intent = Intent(this, MeowalletWebview::class.java)

        val nrWallet = configService.getConfigWithName("nr_wallet_operadora_credito")

        val nr_wallet = if (nrWallet != null){
            if (nrWallet == ""){
                ""
            } else {
                nrWallet
            }
        } else {
            ""
        }

        intent.putExtra(MeowalletWebview.EXTRA_NR_WALLET, nr_wallet)
        if (url.isEmpty())
            intent.putExtra(MeowalletWebview.EXTRA_ADD_CARD, true)
        else
            intent.putExtra(MeowalletWebview.EXTRA_URL, url)

        startActivityForResult(
            intent,
            Constants.REQUEST_WEBVIEW_MEOWALLET_CODE
        )
    }
}
