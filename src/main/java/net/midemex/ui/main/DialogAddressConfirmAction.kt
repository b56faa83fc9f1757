/*
 * Confirms the address dialog. An empty address shows a short toast with the all_required string;
 * otherwise the address and number texts go to the activity's verifyAddressDialog. The keyboard is
 * hidden afterwards in both cases.
 */
package net.midemex.ui.main

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import net.midemex.R

internal class DialogAddressConfirmAction(
    private val editTextAddress: EditText,
    private val activity: MainActivity,
    private val editTextNumber: EditText,
    private val inputMethodManager: InputMethodManager,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        // Only the address is checked: ("X", "") still reaches verifyAddressDialog, and an address
        // of spaces is not equal to "" and passes.
        if (editTextAddress.text.toString() == "") {
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.all_required),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            activity.verifyAddressDialog(
                editTextAddress.text.toString(),
                editTextNumber.text.toString()
            )
        }
        // Sits outside the if/else, so the keyboard closes even when validation fails.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
