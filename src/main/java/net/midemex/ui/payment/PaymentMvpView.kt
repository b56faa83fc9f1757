/*
 * Marker view type for the payment screen, adding nothing to MvpView.
 */
package net.midemex.ui.payment

import net.midemex.ui.base.MvpView

interface PaymentMvpView : MvpView {
}
