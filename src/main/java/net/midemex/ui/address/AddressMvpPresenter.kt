/*
 * Presenter contract for the address screen, tied to its view type.
 */
package net.midemex.ui.address

import net.midemex.ui.base.MvpPresenter

interface AddressMvpPresenter<V: AddressMvpView>: MvpPresenter<V>
