/*
 * Confirm action for editing an address on the map: it copies the street and number fields into
 * the shared address model, stores that address on the presenter and, for the initial address
 * only, moves the activity to step 2.
 */
package net.midemex.ui.main

import android.widget.EditText
import kotlin.jvm.internal.Ref
import net.midemex.components.AddressType
import net.midemex.model.AddressModel

internal class OpenEditMapAddressAction(
    private val addressModel: Ref.ObjectRef<AddressModel?>,
    private val txtStreet: EditText,
    private val txtNumber: EditText,
    private val mainPresenter: MainPresenter<*>,
    private val mActivity: MainActivity,
    private val addressType: AddressType
) : Function0<Unit> {
    override fun invoke() {
        // The ObjectRef must already hold a model when this runs; a null element throws here.
        addressModel.element!!.place = txtStreet.text.toString()
        addressModel.element!!.number = txtNumber.text.toString()
        // Example: street "Rua A" and number "10" give the complete address "Rua A, 10".
        addressModel.element!!.completeAddress = txtStreet.text.toString() + ", " + txtNumber.text
        mainPresenter.setAddress(addressModel.element!!, mActivity)
        if (addressType === AddressType.INITIAL) {
            mActivity.setupStep("2")
        }
    }
}
