/*
 * Presenter contract for the address edit screen, tied to its view type.
 */
package net.midemex.ui.addressEdit

import net.midemex.ui.base.MvpPresenter

interface AddressEditMvpPresenter<V: AddressEditMvpView>: MvpPresenter<V>
