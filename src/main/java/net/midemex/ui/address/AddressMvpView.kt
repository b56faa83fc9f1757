/*
 * View contract for the address screen, declaring nothing beyond MvpView.
 */
package net.midemex.ui.address

import net.midemex.ui.base.MvpView

interface AddressMvpView: MvpView
