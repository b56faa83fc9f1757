/*
 * Hides the soft keyboard for the stored view's window token with flags 0, and does nothing else.
 */
package net.midemex.ui.main

import android.view.View
import android.view.inputmethod.InputMethodManager

internal class DialogContractNumberCancelAction(
    private val inputMethodManager: InputMethodManager,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
