/*
 * Marker view type for the credit card screen, adding no members.
 */
package net.midemex.ui.creditCard

import net.midemex.ui.base.MvpView

interface CreditCardMvpView : MvpView
