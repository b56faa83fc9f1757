/*
 * Runs the screen where a user creates or edits a favorite address and sends it to the remote
 * service. onCreate builds the view binding, takes the DataManager and ConfigService from the
 * application object, fills the shared addressModel from intent extras when editing, and wires the
 * listeners. Picking an address is handed to AddressActivity, and onActivityResult writes its
 * answer back into addressModel, which setFields then copies into the form. Saving always follows
 * the chain saveAddress, then checkFields, then addFavorite, which posts a Retrofit request and
 * finishes with result code 5 on success.
 */
package net.midemex.ui.addFavoriteEdit

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityAddressEditBinding
import net.midemex.model.AddressModel
import net.midemex.model.GenericModel
import net.midemex.model.LoginModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.ui.address.AddressActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddFavoriteActivity : AppCompatActivity(), AddFavoriteMvpView {

    private lateinit var mAddFavoritePresenter: AddFavoritePresenter<AddFavoriteMvpView>
    private lateinit var configService: ConfigService
    private lateinit var dataManager: DataManager
    lateinit var activityAddressEditBinding : ActivityAddressEditBinding

    /**
     * Set only in edit mode. In "new" mode it stays empty and is sent unchanged as
     * cdPessoaCorridaFavorito.
     */
    var idFavorite : String = ""
    /**
     * Holds the address being edited for the whole screen. Its "favorite" type is forwarded to
     * AddressActivity.
     */
    lateinit var addressModel: AddressModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityAddressEditBinding = ActivityAddressEditBinding.inflate(layoutInflater ,null ,false)
        setContentView(activityAddressEditBinding.root)

        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService

        mAddFavoritePresenter = AddFavoritePresenter(dataManager)
        mAddFavoritePresenter.onAttach(this)

        // Any value other than "new", including a missing extra, takes the edit branch.
        val addressType = intent.getStringExtra("type")
        addressModel = AddressModel("favorite")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        activityAddressEditBinding.checkbox.visibility = View.GONE
        activityAddressEditBinding.layoutNickname.visibility = View.VISIBLE


        if (addressType == "new") {
            activityAddressEditBinding.btnDefineAddress.text = this.resources.getString(R.string.add)

        } else {
            activityAddressEditBinding.btnDefineAddress.text = this.resources.getString(R.string.edit)

            // The edit branch needs an "id" extra, because the non-null assertion throws if it is
            // absent.
            idFavorite = intent.getStringExtra("id")!!
            addressModel.place = intent.getStringExtra("place")
            addressModel.number = intent.getStringExtra("number")
            addressModel.completeAddress = intent.getStringExtra("completeAddress")
            // Missing coordinates fall back to 0.0 instead of failing.
            addressModel.lat = intent.getDoubleExtra("lat", 0.0)
            addressModel.lng = intent.getDoubleExtra("lng", 0.0)
            addressModel.nickname = intent.getStringExtra("nickname")
            addressModel.reference = intent.getStringExtra("reference")
        }

        activityAddressEditBinding.btnDefineAddress.setOnClickListener{
            saveAddress()
        }
        activityAddressEditBinding.formAddressLayout.setOnClickListener {
            openAddressModal()
        }
        activityAddressEditBinding.formAddress.setOnClickListener {
            openAddressModal()
        }

        // Checking for ACTION_UP makes one Enter press save once rather than on both down and up.
        // Returning false for every other key lets typing reach the field as usual.
        activityAddressEditBinding.formNickname.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                saveAddress()
                return@OnKeyListener true
            }
            false
        })

        setFields()
    }

    /**
     * The reply comes back through onActivityResult and is matched on
     * Constants.REQUEST_ADDRESS_CODE.
     */
    private fun openAddressModal() {
        val intent = Intent(this, AddressActivity::class.java)
        intent.putExtra("type", addressModel.type)
        startActivityForResult(intent, Constants.REQUEST_ADDRESS_CODE)
    }

    private fun setFields(){
        // The background block holds nothing but uiThread, so this only posts the field updates to
        // the main thread and applies them after the current work.
        doAsync {
            uiThread {
                activityAddressEditBinding.formAddress.setText(addressModel.place)
                activityAddressEditBinding.formNumber.setText(addressModel.number)
                activityAddressEditBinding.formReference.setText(addressModel.reference)
                activityAddressEditBinding.formNickname.setText(addressModel.nickname)
            }
        }
    }

    /**
     * The place is not read from the form. It comes only from the intent extras or the address
     * picker, while number, reference and nickname come from the edit fields. For example, place
     * "Main St" with number "12" gives completeAddress "Main St, 12", and an empty number gives
     * just "Main St".
     */
    private fun saveAddress() {
        addressModel.number = activityAddressEditBinding.formNumber.text.toString()
        addressModel.reference = activityAddressEditBinding.formReference.text.toString()
        addressModel.nickname = activityAddressEditBinding.formNickname.text.toString()
        addressModel.completeAddress = addressModel.place
        addressModel.completeAddress += if (addressModel.number != "")  ", " + addressModel.number else ""
        checkFields()
    }

    /**
     * Every check runs before the early return, so all empty fields are marked with an error at
     * the same time.
     */
    private fun checkFields() {
        var fieldsValid = true
        if ( (activityAddressEditBinding.formAddress.text.toString().isEmpty())) {
            activityAddressEditBinding.formAddress.error = getString(R.string.field_required)
            fieldsValid = false
        }
        // Only a config string equal to "true", ignoring case, turns into true. A missing origin
        // setting counts as required and a missing destination setting as not required. So the
        // number is optional only when the origin setting exists and is not "true" and the
        // destination setting is also not "true".
        val originNumberRequired: Boolean = configService.getConfigWithName("numero_obrigatorio_origem")?.toBoolean() ?: true
        val destinationNumberRequired: Boolean = configService.getConfigWithName("numero_obrigatorio_destino")?.toBoolean() ?: false
        if (originNumberRequired || destinationNumberRequired) {
            if (activityAddressEditBinding.formNumber.text.toString().isEmpty()) {
                activityAddressEditBinding.formNumber.error = getString(R.string.field_required)
                fieldsValid = false
            }
        }
        if (activityAddressEditBinding.formNickname.text.toString().isEmpty()) {
            activityAddressEditBinding.formNickname.error = getString(R.string.field_required)
            fieldsValid = false
        }
        if (!fieldsValid) return

        addFavorite()
    }

    /**
     * Builds the request map from the logged-in user and addressModel, with the fields this screen
     * does not use sent as empty strings.
     */
    private fun addFavorite() {
        val dataLogin: LoginModel = dataManager.dataLogin_2
        val dataMap =
                mapOf("cdPessoaUsuario" to dataLogin.id,
                        "dsUsuario" to dataLogin.email,
                        "cdTipoOrigem" to 6,
                        "cdPessoaCorridaFavorito" to idFavorite,
                        "nrLatitudeOrigem" to addressModel.lat,
                        "nrLongitudeOrigem" to addressModel.lng,
                        "dsLogradouroOrigem" to addressModel.place,
                        "dsNumeroOrigem" to addressModel.number,
                        "nrCepOrigem" to addressModel.zipCode,
                        "dsReferenciaOrigem" to addressModel.reference,
                        "dsApelido" to addressModel.nickname,

                        "cdPaisTelefone" to "",
                        "nrTelefone" to "",
                        "dsNomePassageiro" to "",
                        "dsLogradouroDestino" to "",
                        "cdFormaPagamento" to "",
                        "nrCepDestino" to "")

        val generic = GenericModel()
        val envelop = generic.salvarPessoaCorridaFavorito(dataMap)
        val call: Call<GenericResponseEnvelope> = RetrofitGenerator.getBaseInterfaceApi().requestWS(envelop)
        // The request runs asynchronously, and Retrofit on Android calls these callbacks on the
        // main thread. On failure the error is only logged, so the user stays on the form with no
        // message.
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable?) {
                Log.e("GET_FAVORITES", t!!.stackTrace.contentDeepToString())
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>?) {
                val envelope = response!!.body()
                // A response without a body, such as a non-2xx reply, is skipped without any
                // feedback.
                envelope?.let {
                    val result = it.body.saveFavoriteResponse.saveFavoriteResult
                    // Status "0" shows the server's message and keeps the form open. Any other
                    // status counts as success.
                    if (result.status == "0") {
                        Utils.showBasicDialog(this@AddFavoriteActivity, getString(R.string.attention), result.msg) {}
                    } else {
                        Toast.makeText(this@AddFavoriteActivity, resources.getString(R.string.favorite_success), Toast.LENGTH_SHORT).show()
                        val intent = Intent()
                        // Callers read 5 as the success code. Leaving through the home arrow sets
                        // no result.
                        setResult(5, intent)
                        finish()
                    }
                }
            }

        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            // Closes the screen without saving, and the caller gets the default canceled result.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG_FAV", "$requestCode $resultCode")
        // Only the request code and a non-null intent are checked, not resultCode.
        if (requestCode == Constants.REQUEST_ADDRESS_CODE && data != null) {
            addressModel.completeAddress = data.getStringExtra("completeAddress")
            addressModel.lat = data.getDoubleExtra("latitude", 0.0)
            addressModel.lng = data.getDoubleExtra("longitude", 0.0)
            // A comma followed by a space means the address came back as "place, number"
            if (addressModel.completeAddress.indexOf(", ") > -1) {
                // Only the first two pieces are read, so "Main St, 12, Apt 3" keeps "12" as the
                // number and drops the rest. A comma without a following space takes the other
                // branch instead.
                val splited = addressModel.completeAddress.split(", ")
                addressModel.place = splited[0]
                addressModel.number = splited[1]
            } else {
                // Without the separator, the picker's separate place and addressNumber extras are
                // used.
                addressModel.place = data.getStringExtra("place")
                addressModel.number = data.getStringExtra("addressNumber")
            }
            // Copies the updated model into the form, which replaces whatever text was typed there
            // before.
            setFields()
        }
    }

}
