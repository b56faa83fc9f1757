/*
 * Edits an origin or destination address: the place is picked in AddressActivity, while number,
 * reference and an optional favorite nickname are typed into the form. onCreate picks the
 * application's origin or destination model from the "type" extra, wires the listeners and fills
 * the form through setFields. The checkbox writes into that model at once, and the other fields
 * are written only on save. The define button runs checkFields, which calls saveAddress only when
 * every check passes; saveAddress builds completeAddress and returns it to the caller.
 * onActivityResult takes the picked place, splits it into place and number and refreshes the form.
 */
package net.midemex.ui.addressEdit

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityAddressEditBinding
import net.midemex.model.AddressModel
import net.midemex.service.ConfigService
import net.midemex.ui.address.AddressActivity
import net.midemex.util.Constants

class AddressEditActivity : AppCompatActivity(), AddressEditMvpView {

    lateinit var activityAddressEditBinding: ActivityAddressEditBinding
    private lateinit var mAddressEditPresenter: AddressEditPresenter<AddressEditMvpView>
    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService
    /**
     * Picked in onCreate; the checkbox listener, saveAddress and onActivityResult all write into
     * it.
     */
    private lateinit var addressModel: AddressModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityAddressEditBinding = ActivityAddressEditBinding.inflate(layoutInflater, null, false)
        setContentView(activityAddressEditBinding.root)

        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService

        mAddressEditPresenter = AddressEditPresenter<AddressEditMvpView>(dataManager)
        mAddressEditPresenter.onAttach(this)

        // "init" selects the origin model, and any other value, including a missing extra, selects
        // the destination model.
        val type = intent.getStringExtra("type")

        addressModel = if(type == "init") (application as MvpApp).initAddressModel else (application as MvpApp).destinationAddressModel

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Toggles the nickname field and writes favorite as "1" or "0" immediately, before any
        // save.
        activityAddressEditBinding.checkbox.setOnClickListener(View.OnClickListener {
            val checked = activityAddressEditBinding.checkbox.isChecked

            if(checked) {
                activityAddressEditBinding.layoutNickname.visibility = View.VISIBLE
                addressModel.favorite = "1"
            } else {
                activityAddressEditBinding.layoutNickname.visibility = View.GONE
                addressModel.favorite = "0"
            }
        })

        activityAddressEditBinding.btnDefineAddress.setOnClickListener(View.OnClickListener {
            checkFields()
        })

        // The layout and the text field both open the picker, so a tap on either one reaches
        // openAddressModal.
        activityAddressEditBinding.formAddressLayout.setOnClickListener(View.OnClickListener {
            openAddressModal()
        })

        activityAddressEditBinding.formAddress.setOnClickListener(View.OnClickListener {
           openAddressModal()
        })

        // Runs last because it reads addressModel, which is only assigned a few lines above.
        setFields()
    }

    private fun openAddressModal() {
        val intent = Intent(this, AddressActivity::class.java)
        // The picker's answer comes back to onActivityResult under REQUEST_ADDRESS_CODE.
        intent.putExtra("type", addressModel.type)
        startActivityForResult(intent,Constants.REQUEST_ADDRESS_CODE)
    }

    /**
     * The address field shows place, not completeAddress. When favorite is not "1", the checkbox
     * and nickname layout are left in whatever state they already have.
     */
    private fun setFields() {
        activityAddressEditBinding.formAddress.setText(addressModel.place)
        activityAddressEditBinding.formNumber.setText(addressModel.number)
        activityAddressEditBinding.formReference.setText(addressModel.reference)

        if(addressModel.favorite == "1") {
            activityAddressEditBinding.checkbox.isChecked = true
            activityAddressEditBinding.layoutNickname.visibility = View.VISIBLE
            activityAddressEditBinding.formNickname.setText(addressModel.nickname)
        }
    }

    /**
     * Every empty required field gets its own error instead of stopping at the first one, and
     * saving happens only if none failed.
     */
    private fun checkFields() {
        var isValid = true

        if(activityAddressEditBinding.formAddress.text.toString().isEmpty()) {
            activityAddressEditBinding.formAddress.error = getString(R.string.field_required)
            isValid = false
        }

        // A missing origin setting counts as required, while a missing destination setting counts
        // as optional. The setting for the address being edited decides whether the number is
        // required.
        val required = configService.getConfigWithName("numero_obrigatorio_origem")?.toBoolean() ?: true
        val requiredDestination = configService.getConfigWithName("numero_obrigatorio_destino")?.toBoolean() ?: false

        if(if(intent.getStringExtra("type") == "init") required else requiredDestination) {
            if(activityAddressEditBinding.formNumber.text.toString().isEmpty()) {
                activityAddressEditBinding.formNumber.error = getString(R.string.field_required)
                isValid = false
            }
        }

        // The nickname is required only while its layout is visible, which the checkbox or a
        // stored favorite of "1" causes.
        if(activityAddressEditBinding.layoutNickname.visibility == View.VISIBLE) {
            if(activityAddressEditBinding.formNickname.text.toString().isEmpty()) {
                activityAddressEditBinding.formNickname.error = getString(R.string.field_required)
                isValid = false
            }
        }

        if(isValid) {
            saveAddress()
        }
    }

    private fun saveAddress() {
        // Place is not read from the form here; it comes from the model, filled by
        // onActivityResult or the initial model, and the address field is used only for the
        // emptiness check.
        addressModel.number = activityAddressEditBinding.formNumber.text.toString()
        addressModel.reference = activityAddressEditBinding.formReference.text.toString()

        // An unchecked box leaves favorite as the listener set it and keeps the stored nickname.
        if(activityAddressEditBinding.checkbox.isChecked) {
            addressModel.favorite = "1"
            addressModel.nickname = activityAddressEditBinding.formNickname.text.toString()
        }

        // Place "Main St" with number "12" gives "Main St, 12", and an empty number gives just
        // "Main St".
        addressModel.completeAddress = addressModel.place + if(addressModel.number != "") ", ${addressModel.number}" else ""

        val data = Intent()
        data.putExtra("completeAddress", addressModel.completeAddress)
        data.putExtra("latitude", addressModel.lat)
        data.putExtra("longitude", addressModel.lng)
        data.putExtra("type", addressModel.type)
        data.putExtra("place", addressModel.place)
        data.putExtra("number", addressModel.number)
        // Uses Constants.RESULT_ADDRESS_CODE as the result code, the same code this activity
        // expects back from AddressActivity.
        setResult(Constants.RESULT_ADDRESS_CODE, data)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Leaves without a result, but a favorite flag already set by the checkbox stays
                // in the model.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request, result code or a null intent is ignored.
        if (requestCode == Constants.REQUEST_ADDRESS_CODE && resultCode == Constants.RESULT_ADDRESS_CODE && data != null) {
            addressModel.completeAddress = data.getStringExtra("completeAddress")
            // Missing extras give 0.0 coordinates and an id of -1.
            addressModel.lat = data.getDoubleExtra("latitude", 0.0)
            addressModel.lng = data.getDoubleExtra("longitude", 0.0)
            addressModel.id = data.getIntExtra("id", -1)

            // The check looks for any comma but the split uses ", ". A comma with no following
            // space therefore gives a single piece, kept whole as the place with an empty number.
            // Any text after a second ", " is dropped.
            if(addressModel.completeAddress.indexOf(",") > -1) {
                // "Main St, 12, Apt 3" gives place "Main St" and number "12". With no comma, place
                // and number keep their earlier values while completeAddress changes.
                val splitAddressData = addressModel.completeAddress.split(", ")
                addressModel.place = splitAddressData[0]
                addressModel.number = splitAddressData.getOrElse(1) { "" }
            }

            setFields()
        }

    }
}
