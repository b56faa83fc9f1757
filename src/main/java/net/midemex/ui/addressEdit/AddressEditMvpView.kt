/*
 * View contract for the address edit screen, declaring nothing beyond MvpView.
 */
package net.midemex.ui.addressEdit

import net.midemex.ui.base.MvpView

interface AddressEditMvpView: MvpView
