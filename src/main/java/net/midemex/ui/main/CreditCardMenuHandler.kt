/*
 * Scans a successful ReturnModel's data list and sets the attendance service's showCreditCardMenu
 * flag to true once any entry has payment code 9. Failed results and lists without code 9 leave
 * the flag as it was, since nothing here sets it false.
 */
package net.midemex.ui.main

import net.midemex.model.PaymentMethod
import net.midemex.model.ReturnModel

internal class CreditCardMenuHandler(
    val activity: MainActivity
) : (ReturnModel) -> Unit {
    override fun invoke(returned: ReturnModel) {
        if (returned.success) {
            // Every entry must be a PaymentMethod, or the cast below throws ClassCastException.
            for (paymentMethod in returned.dataList) {
                // Payment method code 9 enables the credit card menu
                if ((paymentMethod as PaymentMethod).cdFormaPagamento == 9) {
                    activity.attendanceService.showCreditCardMenu = true
                }
            }
        }
    }
}
